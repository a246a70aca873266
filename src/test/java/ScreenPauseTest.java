import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Screen changes through the running loop, the rules of requestState, and pause and resume from
 * the host and the canvas.
 */
public class ScreenPauseTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void requestsReachTheScreenAndPauseResumes() throws Exception {
        GameMain.resume();
        assertTrue(Host.within(() -> TimerState.accumulated > 0));
        // The change waits for its pending redraw, which only a paint clears.
        GameMain.requestState(7, false, 1);
        assertTrue(Host.within(() -> ScreenManager.current == 7));
        assertFalse(ScreenManager.redrawPending);
        assertEquals(-1, ScreenManager.nextScreen);
        GameMain.requestState(5, true, 1);
        assertTrue(Host.within(() -> ScreenManager.current == 5));

        // The host's pause releases the keys; while in the background the canvas leaves the pause
        // state alone.
        InputHandler.setKeyDown(1 << 2);
        GameMain.midlet.pauseApp();
        assertEquals(0, GameMain.state);
        assertEquals(0, InputHandler.keysDown);
        GameMain.canvas.showNotify();
        assertEquals(0, GameMain.state);
        GameMain.midlet.startApp();
        assertEquals(1, GameMain.state);
        assertTrue(Host.within(() -> TimerState.accumulated > 0));

        // Hidden and shown again, the stage clock restarts.
        GameMain.canvas.hideNotify();
        assertEquals(0, GameMain.state);
        GameMain.canvas.showNotify();
        assertEquals(1, GameMain.state);
        assertTrue(TimerState.accumulated < 200);
    }

    @Test
    public void requestRules() {
        GameMain.pause();
        GameMain.sinceChange = 0;
        GameMain.requestState(3, true, 1);
        assertEquals(3, GameMain.pendingState);
        assertTrue(GameMain.reverse);
        // Pending, not outranked and recent: refused.
        GameMain.requestState(4, false, 1);
        assertEquals(3, GameMain.pendingState);
        GameMain.requestState(4, false, 2);
        assertEquals(4, GameMain.pendingState);
        // A 0 of higher priority cancels, and priority 3 lets the next request through.
        GameMain.requestState(0, false, 3);
        assertEquals(0, GameMain.pendingState);
        GameMain.requestState(6, false, 0);
        assertEquals(6, GameMain.pendingState);
        GameMain.requestState(8, false, 0);
        assertEquals(6, GameMain.pendingState);
        // After 2 s anything goes.
        GameMain.sinceChange = 2000;
        GameMain.requestState(8, false, 0);
        assertEquals(8, GameMain.pendingState);
        // A transition under way refuses a new request.
        GameMain.resetTransition();
        GameMain.transitioning = true;
        GameMain.requestState(9, false, 0);
        assertEquals(0, GameMain.pendingState);
        GameMain.resetTransition();
    }
}
