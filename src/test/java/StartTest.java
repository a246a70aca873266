import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start, the loop and the render, in the host.
 */
public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void startsLoopsAndRendersThePlayScreen() throws Exception {
        assertTrue(Host.within(() -> GameMain.canvas.isShown()));
        assertTrue(GameMain.gameThread.isAlive());
        assertEquals(1, GameMain.state);
        assertEquals(5, ScreenManager.current);
        assertEquals(21, Stage.state);
        assertEquals(2, Stage.actors.length);
        assertNull(GameMain.backBuffer);
        assertTrue(Host.within(() -> TimerState.accumulated >= 300));
        // Each tick steps the actors' state machines: the first timer runs out within 1.6 s.
        assertTrue(Host.within(() -> Stage.actors[0].flags != 0));

        // Paused, so that the host paints no more while the test does; the last tick ends with
        // its delta grown to at least the 100 ms budget.
        GameMain.pause();
        Thread.sleep(150);
        assertTrue(GameMain.delta >= 100);
        Image frame = Image.createImage(240, 320);
        GameMain.canvas.paint(frame.getGraphics());
        assertFalse(GameMain.firstFrame);
        Camera.x = 0;
        Camera.y = 0;
        GameMain.canvas.paint(frame.getGraphics());
        // The game area is cleared to black, the actors' bodies stand at their level positions and
        // the blank HUD strip fills the rows below 272.
        assertEquals(0x000000, pixel(frame, 5, 5));
        assertEquals(0xFFFFFF, pixel(frame, 70 + 8, 140 + 12));
        assertEquals(0xFFFFFF, pixel(frame, 170 - 8, 140 + 12));
        assertEquals(0x00C000, pixel(frame, 170 - 12, 140 - 45));
        assertEquals(0xFFFFFF, pixel(frame, 120, 300));
    }

    @Test
    public void followsSizeChanges() {
        GameMain.canvas.sizeChanged(200, 300);
        assertEquals(200, GameMain.screenWidth);
        assertEquals(272, GameMain.screenHeight);
        // Shorter than the game area: the size is kept.
        GameMain.canvas.sizeChanged(100, 100);
        assertEquals(200, GameMain.screenWidth);
        GameMain.canvas.sizeChanged(240, 320);
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
