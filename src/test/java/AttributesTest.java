/*
 * Starts the MIDlet once through Host with a JAD that adds a line for each optional attribute,
 * then each test reads the static state that start left behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The optional JAD attributes as readAttributes keeps them, and what they change in the running
 * game.
 */
public class AttributesTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("Glu-Use-Double-Buffer: true", "Glu-Canvas-Variance: 64",
                "Glu-Idle-Threshold: 50", "Glu-Softkey-Reverse: TRUE", "Glu-No-Vibration: 1",
                "Glu-Cheats-Enable: yes", "ms-hideOutroScreen: true", "ms-multiLang: 1",
                "ms-demoMode: 2", "ms-upSell: 2", "ms-upSellUrl: http://localhost/upsell");
    }

    @Test
    public void keepsTheAttributes() {
        assertEquals("1.0.0", GameMain.version);
        assertEquals(64, GameMain.canvasVariance);
        assertEquals(50, GameMain.idleThreshold);
        // The upper-case "TRUE" passes, as AttributeParser.isTrue compares case-blind.
        assertTrue(GameCanvas.softkeyReverse);
        assertTrue(GameMain.noVibration);
        // "yes" is neither "true" nor "1", so it reads as false.
        assertFalse(GameMain.cheatsEnabled);
        assertTrue(GameMain.hideOutro);
        assertTrue(Lang.multiLanguage);
        assertEquals("multi", Locale.language);
        // Demo mode 2 without a URL falls back to 1, with one level.
        assertEquals(1, GameMain.demoMode);
        assertNull(GameMain.demoUrl);
        assertEquals(1, GameMain.demoLevelsLeft);
        assertEquals(2, GameMain.upSell);
        assertEquals("http://localhost/upsell", GameMain.upSellUrl);
        // Double buffering: the back buffer is the canvas height plus the variance.
        assertTrue(GameMain.doubleBuffer);
        // 240 is the width Host gives the device.
        assertEquals(240, GameMain.backBuffer.getWidth());
        assertEquals(272 + 64, GameMain.backBuffer.getHeight());
    }

    @Test
    public void idleThresholdUnder100PausesOnTheFirstTick() throws Exception {
        // Host.within polls the running loop for up to 3 s, so the pause must come from the loop,
        // not from this thread.
        assertTrue(Host.within(() -> GameMain.state == 0 && Stage.state == 21));
    }

    @Test
    public void softKeysSwap() {
        // With softkeyReverse set, translateKey hands code -6 the right soft key's bit 13 and -7
        // the left one's bit 12.
        assertEquals(InputHandler.KEY_SOFT_RIGHT, InputHandler.translateKey(-6));
        assertEquals(InputHandler.KEY_SOFT_LEFT, InputHandler.translateKey(-7));
    }
}
