package mcf;

import java.awt.image.BufferedImage;

import org.junit.Test;

import unnamed.MainScreen;

/** The main menu and the menu screens by the keypad as the emulator sends it. */
public class MenuKeypadTest {

    static MainScreen game;

    @Test
    public void keypadReachesTheMenuScreensAndBack() throws Exception {
        game = Emulator.start();
        key(57, 13);               // 9 has no button
        key(50, 23);               // 2: the options
        key(-3, 23);               // left: focus on kids-safe mode, fire switches it
        key(-5, 23);
        Emulator.waitUntil(() -> !game.hintsEnabled);
        key(-4, 23);               // right: focus on the sound
        key(-5, 23);
        Emulator.waitUntil(() -> !game.musicEnabled);
        key(42, 13);               // *: the toolbar's back button
        key(52, 24);               // 4: the credits
        key(35, 21);               // #: the privacy text
        BufferedImage top = StartTest.copy(Emulator.frame());
        key(-2, 21);               // down scrolls it
        Emulator.waitUntil(() -> !StartTest.sameImage(top, Emulator.frame()));
        key(42, 24);
        key(42, 13);
        key(56, 44);               // 8: about
        key(35, 46);               // #: its text
        key(42, 13);
        key(54, 14);               // 6: play, a new game
    }

    private static void key(int code, int screen) throws InterruptedException {
        Emulator.key(code);
        Emulator.waitUntil(() -> game.getScreenId() == screen);
        Emulator.ticks(2);
    }
}
