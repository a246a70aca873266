import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Proxy;
import java.util.Random;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * Sprites drawn from the level data, their animations, and the state machines loaded with the
 * level. The loop is paused so that the test owns the statics.
 */
public class SpriteStateTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        GameMain.pause();
        Thread.sleep(150);
        Camera.x = 0;
        Camera.y = 0;
    }

    private static Sprite actor(int palette, int transform) {
        Sprite sprite = new Sprite();
        sprite.paletteSet = palette;
        sprite.posX = 100;
        sprite.posY = 100;
        sprite.barFlags = 4;
        sprite.scale = 128;
        sprite.setAnimation(0, transform, true, 0);
        return sprite;
    }

    @Test
    public void drawsPartsMirroredSwappedAndTheBar() {
        Image image = Image.createImage(240, 272);
        image.getGraphics().setColor(0);
        image.getGraphics().fillRect(0, 0, 240, 272);
        // Mirrored, with the palette that swaps the 8x8 head at (4, -10) for a 12x10 one at
        // (2, -12): the body spans x -15..0 and the head -13..-2.
        actor(1, 2).draw(image.getGraphics());
        assertEquals(0xFFFFFF, StartTest.pixel(image, 100 - 15, 100));
        assertEquals(0x000000, StartTest.pixel(image, 100 + 1, 100 + 20));
        assertEquals(0xFFFFFF, StartTest.pixel(image, 100 - 13, 100 - 12));
        assertEquals(0x000000, StartTest.pixel(image, 100 - 14, 100 - 12));
        // The 28x8 bar 42 pixels up, its fill 12 pixels for scale 128.
        assertEquals(0x500000, StartTest.pixel(image, 100 - 14, 100 - 46));
        assertEquals(0x00C000, StartTest.pixel(image, 100 - 13 + 11, 100 - 45));
        assertEquals(0x500000, StartTest.pixel(image, 100 - 13 + 12, 100 - 45));

        // Axes swapped: the 16x24 body lies 24 wide and 16 high; no palette keeps the 8x8 head.
        image.getGraphics().fillRect(0, 0, 240, 272);
        actor(0, 4).draw(image.getGraphics());
        assertEquals(0xFFFFFF, StartTest.pixel(image, 100 + 22, 100 + 2));
        assertEquals(0x000000, StartTest.pixel(image, 100 + 2, 100 + 20));
        assertEquals(0xFFFFFF, StartTest.pixel(image, 100 - 10, 100 + 4));
        assertEquals(0x000000, StartTest.pixel(image, 100 - 12, 100 + 2));
    }

    @Test
    public void animationsFollowTheStageClock() {
        short[] durations = {400, 400};
        int[][] data = FrameBuilder.build(1000, durations, 1, 1, true, 0);
        TimerState.accumulated = 1500;
        FrameBuilder.advance(data);
        assertEquals(1, data[0][8]);
        TimerState.accumulated = 1900;
        FrameBuilder.advance(data);
        assertEquals(0, data[0][8]);
        // Without the loop the last frame holds.
        data = FrameBuilder.build(1000, durations, 1, 1, false, 0);
        FrameBuilder.advance(data);
        assertEquals(1, data[0][8]);
        // A clock behind the start restarts the animation.
        TimerState.accumulated = 100;
        FrameBuilder.advance(data);
        assertEquals(100, data[0][0]);
        assertEquals(0, data[0][8]);
    }

    @Test
    public void stateMachinesRunTimersChancesConditionsAndVibration() {
        int[] vibrated = {0};
        Device device = DeviceFactory.getDevice();
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
                new Class[] {Device.class}, (proxy, method, args) -> {
                    if (method.getName().equals("vibrate")) {
                        vibrated[0] = (Integer) args[0];
                    }
                    return method.invoke(device, args);
                }));
        Options.enabled = true;
        int[] draw = {0};
        GameMain.random = new Random() {
            public int nextInt() {
                return draw[0];
            }
        };
        Sprite sprite = actor(0, 0);
        // State 0 loads its 800..1600 ms timer and waits for it to run out.
        assertFalse(FrameTables.step(sprite, 100));
        assertEquals(800, sprite.timer);
        assertFalse(FrameTables.step(sprite, 799));
        assertTrue(FrameTables.step(sprite, 1));
        assertEquals(1, sprite.flags);
        assertEquals(0, sprite.conditions);

        // State 1: a chance of 64 fails on a draw of 127, and bit 1 blocks the return...
        FrameTables.step(sprite, 1);
        draw[0] = 127;
        sprite.conditions = 2;
        sprite.timer = 1;
        assertFalse(FrameTables.step(sprite, 1));
        // ...which, with bit 1 clear, goes back to the previous state.
        sprite.conditions = 0;
        sprite.timer = 1;
        assertTrue(FrameTables.step(sprite, 1));
        assertEquals(1 << 16, sprite.flags);

        // The chance passes on a draw of 64; state 2 vibrates 16 ms on its way back to 0.
        sprite.flags = 1;
        sprite.timer = 1;
        draw[0] = 64;
        assertTrue(FrameTables.step(sprite, 1));
        assertEquals(1 << 16 | 2, sprite.flags);
        sprite.timer = 1;
        assertTrue(FrameTables.step(sprite, 1));
        assertEquals(2 << 16, sprite.flags);
        assertEquals(16, vibrated[0]);
        DeviceFactory.setDevice(device);
    }

    @Test
    public void loadsRecordsAndStopsAtBadData() throws Exception {
        // Two records: a 0x40 head with its byte, a timer head with one entry; one entry with a
        // chance and a condition.
        FrameTables.load(stream(2, 2, 6, 1, 3, 0x40, 9, 0x80, 0, 1, 0, 2, 0, 0x85, 10, 3));
        assertArrayEquals(new short[] {0, 2, 8}, FrameTables.heads);
        assertArrayEquals(new byte[] {0x40, 9, (byte) 0x80, 0, 1, 0, 2, 0}, FrameTables.data);
        assertArrayEquals(new byte[] {(byte) 0x85, 10, 3}, FrameTables.extra);
        // A short stream leaves the tables partly filled; a negative count gives no table.
        FrameTables.load(stream(1, 3, 1, 2, 7));
        assertArrayEquals(new byte[] {7, 0, 0}, FrameTables.data);
        FrameTables.load(stream(-5));
        assertNull(FrameTables.heads);
        LevelData.init();
    }

    private static DataInputStream stream(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return new DataInputStream(new ByteArrayInputStream(data));
    }
}
