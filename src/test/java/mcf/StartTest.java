package mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.MainScreen;
import unnamed.ResourceManager;

/** The MIDlet starts in the emulator and shows the main menu, turned onto the screen. */
public class StartTest {

    @Test
    public void startShowsMainMenuTurnedOntoLandscapeScreen() throws Exception {
        MainScreen game = Emulator.start();
        assertEquals(13, game.getScreenId());
        assertEquals("Program", Application.name);

        BufferedImage frame = copy(Emulator.frame());
        assertEquals(320, frame.getWidth());
        assertEquals(240, frame.getHeight());
        // The play button stands at the frame's bottom left (77, 272): on the turned screen
        // that is the left edge, near the top. The menu's background stands at its top right.
        int button = frame.getRGB(320 - 272, 77);
        int background = frame.getRGB(320 - 20, 200);
        assertNotEquals(background, button);
        assertTrue(background != 0xffffffff && background != 0xff000000);

        // The figures play their frames: within half a second the screen changes.
        boolean changed = false;
        for (int i = 0; i < 10 && !changed; i++) {
            Emulator.ticks(1);
            changed = !sameImage(frame, Emulator.frame());
        }
        assertTrue("the menu's figures do not move", changed);

        // an image that cannot be loaded is left out, not drawn as null
        ResourceManager.drawImage(Image.createImage(10, 10).getGraphics(), 9999, 0, 0, 20);
    }

    static BufferedImage copy(BufferedImage image) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        copy.getGraphics().drawImage(image, 0, 0, null);
        return copy;
    }

    static boolean sameImage(BufferedImage a, BufferedImage b) {
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }
}
