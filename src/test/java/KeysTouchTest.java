import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Keys and touches as the host hands them to GameCanvas.
 */
public class KeysTouchTest {

    private static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        canvas = GameMain.canvas;
    }

    @Test
    public void arrowsPanTheViewAndKeysAreHeldOnce() throws Exception {
        canvas.keyPressed(-3);
        canvas.keyPressed(-2);
        assertEquals(1 << 4 | 1 << 8, InputHandler.keysDown);
        assertTrue(Host.within(() -> Camera.x <= -8 && Camera.y >= 8));
        canvas.keyReleased(-3);
        canvas.keyReleased(-2);
        assertEquals(0, InputHandler.keysDown);

        // Digits, '*' and '#' each hold their bit; a held key is consumed, and fire shares '5'.
        canvas.keyPressed(Canvas.KEY_STAR);
        canvas.keyPressed(Canvas.KEY_POUND);
        canvas.keyPressed(Canvas.KEY_NUM9);
        canvas.keyPressed(-5);
        assertEquals(1 << 10 | 1 << 11 | 1 << 9 | 1 << 5, InputHandler.keysDown);
        assertTrue(InputHandler.isKeyConsumed(Canvas.KEY_NUM5));
        canvas.keyReleased(Canvas.KEY_NUM5);
        assertEquals(1 << 10 | 1 << 11 | 1 << 9, InputHandler.keysDown);

        // Letters and space are dropped on press and release alike.
        canvas.keyPressed('a');
        canvas.keyPressed(' ');
        canvas.keyReleased('z');
        assertEquals(1 << 10 | 1 << 11 | 1 << 9, InputHandler.keysDown);
        InputHandler.setKeyUp(-1);
        assertEquals(0, InputHandler.keysDown);

        // The left soft key flips vibration each time it goes down.
        boolean vibration = Options.enabled;
        canvas.keyPressed(-6);
        canvas.keyPressed(-6);
        assertEquals(!vibration, Options.enabled);
        canvas.keyReleased(-6);
        canvas.keyPressed(-6);
        assertEquals(vibration, Options.enabled);
        canvas.keyReleased(-6);
    }

    @Test
    public void buttonsPressTheirKeysOnceAndLetGoOnRelease() {
        // '1' in the strip below the game area; a drag to '7' holds both.
        canvas.pointerPressed(40, 280);
        assertEquals(1 << 1, InputHandler.keysDown);
        canvas.pointerDragged(80, 280);
        assertEquals(1 << 1 | 1 << 7, InputHandler.keysDown);
        canvas.pointerReleased(80, 280);
        assertEquals(0, InputHandler.keysDown);

        // A finger dragged inside the left soft key presses it once.
        boolean vibration = Options.enabled;
        canvas.pointerPressed(5, 250);
        canvas.pointerDragged(6, 251);
        assertEquals(!vibration, Options.enabled);
        canvas.pointerReleased(6, 251);
        assertEquals(0, InputHandler.keysDown);
        // Outside every button but the full-screen one: nothing is pressed.
        canvas.pointerPressed(120, 100);
        assertEquals(0, InputHandler.keysDown);
    }
}
