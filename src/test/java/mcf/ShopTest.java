package mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.nokia.mid.payment.IAPClientProductData;

import unnamed.MainScreen;
import unnamed.PaymentManager;

/**
 * Extra hints (30) and hint packs (40), where the store (here the stand-in) answers
 * unpaid; the keypad on both; the recharge rule, the product-id to credits match and the price
 * text from store data. One game, in this order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {

    private static MainScreen game;
    private static final PaymentManager payments = PaymentManager.getInstance();

    @BeforeClass
    public static void startNewGameOnTheMap() throws Exception {
        game = Emulator.start();
        tapUntil(77, 272, () -> game.getScreenId() == 14); // play: a new game's tutorial help
        tapUntil(120, 200, () -> game.getScreenId() == 1);
    }

    @Test
    public void a_extraHintsShowCountAndTimeRechargeAndOpenTheShop() throws Exception {
        tapUntil(135, 300, () -> game.getScreenId() == 30); // the toolbar's extra-hints button
        assertEquals(5, game.extraHints);
        int[] count = region(100, 40, 40, 25);
        int[] time = region(85, 140, 70, 20);
        int lamp = pixel(87, 178);
        Emulator.ticks(25);
        assertFalse("the time to the next free hint stands still", Arrays.equals(time, region(85, 140, 70, 20)));

        tapUntil(150, 185, () -> game.extraHints != 5); // recharge: an extra hint for a free hint now
        assertEquals(4, game.extraHints);
        assertEquals(0, game.toolbar.hintCountdown);
        Emulator.ticks(2);
        assertFalse(Arrays.equals(count, region(100, 40, 40, 25)));
        assertTrue("the lamp still shows", lamp != pixel(87, 178));

        tapUntil(120, 245, () -> game.getScreenId() == 40); // "more"
        assertEquals(30, game.pendingCredits);
        tapUntil(15, 300, () -> game.getScreenId() == 30); // back
        tapUntil(15, 300, () -> game.getScreenId() == 1);
    }

    @Test
    public void b_keypadReachesExtraHintsAndFireRecharges() throws Exception {
        game.toolbar.resetTimer(); // a hint used: the timer runs again
        int[] keys = {-3, -3, -2, -2, -2, -5}; // to the toolbar, down to its fourth button, fire
        for (int i = 0; i < keys.length; i++) {
            Emulator.key(keys[i]);
        }
        Emulator.waitUntil(() -> game.getScreenId() == 30);
        Emulator.ticks(10);
        Emulator.key(-5);
        assertEquals(3, game.extraHints);
        assertEquals(0, game.toolbar.hintCountdown);
    }

    @Test
    public void c_rechargeNeedsARunningTimerAndAnExtraHint() throws Exception {
        // The hint is already free: nothing to recharge, the extra hint is kept.
        Emulator.tapFrame(150, 185);
        assertEquals(3, game.extraHints);
        assertEquals(0, game.toolbar.hintCountdown);
        int noLamp = pixel(87, 178);

        // No extra hint left: the timer keeps running, and no lamp shows.
        game.extraHints = 0;
        game.toolbar.resetTimer();
        Emulator.tapFrame(150, 185);
        assertEquals(0, game.extraHints);
        assertTrue(game.toolbar.hintCountdown > 0);
        assertEquals(noLamp, pixel(87, 178));

        // Both: the lamp shows that recharge is possible.
        game.extraHints = 1;
        Emulator.ticks(2);
        assertTrue(noLamp != pixel(87, 178));
    }

    @Test
    public void d_unpaidPurchaseShowsFailureAndClearsPending() throws Exception {
        tapUntil(120, 245, () -> game.getScreenId() == 40);
        Emulator.ticks(10);
        // The product data call's prices, drawn in white beside each pack.
        for (int i = 0; i < 3; i++) {
            assertEquals(i + ".99 USD", payments.getPrice2(i));
            assertTrue("no price text at pack " + i, hasWhite(145, 70 + 58 * i, 50, 18));
        }
        // A tap beside the packs and the fire key buy nothing.
        Emulator.tapFrame(60, 80);
        Emulator.key(-5);
        assertFalse(game.purchasePending);
        assertEquals(40, game.getScreenId());

        Emulator.tapFrame(165, 140); // the second pack
        Emulator.waitUntil(() -> Emulator.display().getCurrent() instanceof Alert);
        Alert alert = (Alert) Emulator.display().getCurrent();
        assertEquals("Purchase failure", alert.getTitle());
        assertFalse(game.purchasePending);
        assertEquals(1, game.extraHints); // nothing credited

        Emulator.display().commandAction(Alert.DISMISS_COMMAND, alert); // the player's OK
        Emulator.ticks(4);
        assertEquals(Application.canvas, Emulator.display().getCurrent());
        assertEquals(40, game.getScreenId());
    }

    @Test
    public void e_creditsFollowTheProductId() throws Exception {
        int[] credits = {20, 50, 100};
        for (int i = 0; i < 3; i++) {
            int before = game.extraHints;
            game.onPurchaseResult(PaymentManager.getProductId2(i)); // the store's "paid"
            assertEquals(before + credits[i], game.extraHints);
        }
        int before = game.extraHints;
        game.onPurchaseResult("906000");
        assertEquals(before, game.extraHints);
        // After a purchase the screen that opened the shop comes back.
        Emulator.ticks(2);
        assertEquals(30, game.getScreenId());
    }

    @Test
    public void f_priceTextFromStoreData() throws Exception {
        Constructor<IAPClientProductData> data = IAPClientProductData.class.getDeclaredConstructor(String.class, String.class);
        data.setAccessible(true);
        payments.productDataListReceived(1, new IAPClientProductData[] {
                data.newInstance("906331", "2.49E"), // matched by id, not by place; E is the euro
                data.newInstance("906000", "9.99 USD"), // no such pack
                null, data.newInstance("906327", ""), data.newInstance(null, "1 USD")});
        assertEquals("0.99 USD", payments.getPrice2(0));
        assertEquals("1.99 USD", payments.getPrice2(1));
        assertEquals("2.49  euro", payments.getPrice2(2));
        payments.productDataListReceived(1, null);
        assertEquals("2.49  euro", payments.getPrice2(2));
    }

    /** Taps until the game shows the result: taps during a screen's opening move are ignored. */
    private static void tapUntil(int frameX, int frameY, Emulator.Condition done) throws InterruptedException {
        for (int i = 0; i < 5 && !done.holds(); i++) {
            Emulator.tapFrame(frameX, frameY);
            for (int t = 0; t < 20 && !done.holds(); t++) {
                Emulator.ticks(1);
            }
        }
        assertTrue(done.holds());
    }

    /** A pixel of the game's 240x320 frame, which the screen shows turned. */
    private static int pixel(int frameX, int frameY) {
        return Emulator.frame().getRGB(319 - frameY, frameX);
    }

    private static int[] region(int frameX, int frameY, int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixel(frameX + i % width, frameY + i / width);
        }
        return pixels;
    }

    private static boolean hasWhite(int frameX, int frameY, int width, int height) {
        for (int p : region(frameX, frameY, width, height)) {
            if ((p & 0xffffff) == 0xffffff) {
                return true;
            }
        }
        return false;
    }
}
