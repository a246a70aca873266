import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The save record in the host's record store: the branches of loadSave, and the save that the
 * right soft key makes before it quits.
 */
public class SaveTest {

    private static Method loadSave;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        loadSave = GameMain.class.getDeclaredMethod("loadSave");
        loadSave.setAccessible(true);
    }

    @Test
    public void savesOnTheRightSoftKeyAndQuits() throws Exception {
        // A first start finds no record: the view is reset and vibration is on.
        assertEquals(0, Camera.x);
        assertTrue(Options.enabled);
        GameMain.pause();

        // A record that fails to read is deleted, and the start fails.
        RecordStore.write(0, 1, new byte[] {0});
        try {
            loadSave.invoke(null);
            fail();
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof RuntimeException);
        }
        assertFalse(RecordStore.exists(0));

        // A record of another version reads nothing more and resets nothing.
        RecordStore.write(0, 1, new byte[] {1, 0});
        Camera.x = 7;
        loadSave.invoke(null);
        assertEquals(7, Camera.x);
        assertTrue(Options.enabled);

        Camera.x = -40;
        Camera.y = 12;
        GameCanvas canvas = GameMain.canvas;
        canvas.keyPressed(-6);
        assertFalse(Options.enabled);
        canvas.keyPressed(-7);
        assertTrue(Host.within(() -> MIDletBridge.getCurrentMIDlet() != GameMain.midlet));
        // The host's hideNotify after the quit leaves it a quit, and the loop ends.
        assertTrue(Host.within(() -> !GameMain.gameThread.isAlive()));
        assertEquals(2, GameMain.state);
        assertEquals(512, RecordStore.read(0, 1).length);

        SaveSerializer.reset();
        Options.enabled = true;
        loadSave.invoke(null);
        assertEquals(-40, Camera.x);
        assertEquals(12, Camera.y);
        assertFalse(Options.enabled);
    }
}
