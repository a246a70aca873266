/*
 * Static game controller. init builds the canvas, reads MIDlet attributes, sizes the screen and
 * loads the save; loop runs on the canvas thread and ticks ScreenManager about ten times a second;
 * render paints, through a back buffer when one exists. The shared state int gates everything: the
 * loop yields while it is 0, works while it is 1 and ends at 2, and pause and resume move between
 * 0 and 1, with resume starting the thread the first time. Screen changes are queued by
 * requestState into pendingState and applied by the loop on its next tick.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMain {

    public static GameCanvas canvas;

    public static Display display;

    /**
     * Gives a budget of 1000 / 10 = 100 ms per tick.
     */
    private static final int TARGET_FPS = 10;

    public static int state;

    public static Image backBuffer;

    public static int screenWidth;

    public static int screenHeight;

    public static Thread gameThread;

    public static long now;

    public static long lastTick;

    public static long delta;

    public static boolean doubleBuffer;

    public static Game_COD4 midlet;

    public static int demoFlag;

    public static int demoFlag2;

    public static boolean cheatsEnabled;

    public static boolean noVibration;

    public static Random random;

    public static Thread[] threads;

    public static int unused;

    public static boolean bufferReady;

    public static boolean hideOutro;

    /**
     * 0 (the default) disables the idle pause in loop.
     */
    public static int idleThreshold;

    public static String version;

    public static int mode;

    public static String demoUrl;

    public static int demoMode;

    public static int demoLevels;

    public static int demoLevelsLeft;

    /**
     * Added to the canvas height when init sizes the screen.
     */
    public static int canvasVariance;

    private static String exitUrl;

    public static int upSell;

    public static String upSellUrl;

    /**
     * 0 means no change is queued; the loop applies a nonzero value once and clears it.
     */
    public static int pendingState;

    public static int pendingPriority;

    public static boolean inBackground;

    public static boolean transitioning;

    public static boolean reverse;

    /**
     * Milliseconds since the last accepted request; requestState resets it and the loop adds delta
     * on ticks that apply nothing, and from 2000 on any request is accepted.
     */
    public static int sinceChange;

    public static SpriteFrame hud;

    /**
     * Starting at 0 makes the first tick flash the backlight.
     */
    private static long lastBacklight;

    /**
     * render draws nothing on its first call and clears this.
     */
    public static boolean firstFrame;

    static {
        idleThreshold = 0;
        threads = new Thread[3];
        backBuffer = null;
        exitUrl = null;
        demoFlag = 0;
        demoFlag2 = 0;
        cheatsEnabled = false;
        noVibration = false;
        doubleBuffer = false;
        bufferReady = false;
        hideOutro = false;
        random = new Random(System.currentTimeMillis());
        inBackground = false;
        lastBacklight = 0L;
        firstFrame = true;
    }

    /**
     * Order matters: the canvas must exist before resize reads its size, and bufferReady copies
     * doubleBuffer only after readAttributes has set it, so a back buffer is made only when that
     * attribute is true. The save is read after RecordStore.open.
     */
    public static GameCanvas init() {
        canvas = new GameCanvas();
        display = Display.getDisplay(midlet);
        readAttributes();
        bufferReady = doubleBuffer;
        resize(canvas.getWidth(), canvas.getHeight() + canvasVariance);
        LevelData.init();
        RecordStore.open(1);
        loadSave();
        InputHandler.init();

        return canvas;
    }

    public static void resize(int w, int h) {
        if (bufferReady) {
            // A new buffer is made only when the size differs from the stored one; on the first
            // call screenWidth is still 0, so one is always made then.
            if (h != screenHeight || w != screenWidth) {
                backBuffer = Image.createImage(w, h);
            }
        }

        screenWidth = w;
        // The height is stored as 272 whatever h is, matching GameCanvas.getHeight.
        screenHeight = 272;
    }

    private static void startThread() {
        lastTick = System.currentTimeMillis();

        // The thread is created once; later calls only reset lastTick, so the first delta after a
        // resume leaves out the paused time.
        if (gameThread == null) {
            gameThread = new Thread(canvas);
            gameThread.start();
        }
    }

    private static void readAttributes() {
        String str;
        if ((version = midlet.getAttribute("MIDlet-Version")) == null) {
            version = "0.0.0";
        }
        str = midlet.getAttribute("Glu-Softkey-Reverse");
        GameCanvas.setSoftkeyReverse(AttributeParser.isTrue(str));
        // Without this attribute demo mode is 0; mode 2 without a demo URL falls back to 1, and
        // the level count defaults to 1 with demoLevelsLeft starting equal to it. Integer.parseInt
        // throws NumberFormatException on a non-numeric value.
        if ((str = midlet.getAttribute("ms-demoMode")) == null) {
            demoMode = 0;
        } else {
            demoMode = Integer.parseInt(str);
            if (demoMode == 2) {
                if ((demoUrl = midlet.getAttribute("ms-demoUrl")) == null) {
                    demoMode = 1;
                }
            }
            if ((str = midlet.getAttribute("ms-demoLevels")) == null) {
                str = "1";
            }
            demoLevels = Integer.parseInt(str);
            demoLevelsLeft = demoLevels;
        }
        canvasVariance = (str = midlet.getAttribute("Glu-Canvas-Variance")) == null ? 0
                : Integer.parseInt(str);
        if ((str = midlet.getAttribute("ms-upSell")) != null) {
            upSell = Integer.parseInt(str);
            if (upSell == 2) {
                upSellUrl = midlet.getAttribute("ms-upSellUrl");
            }
        } else {
            upSell = 0;
        }
        noVibration = AttributeParser.isTrue(midlet.getAttribute("Glu-No-Vibration"));
        AttributeParser.isTrue(midlet.getAttribute("Glu-No-Settings"));
        doubleBuffer = AttributeParser.isTrue(midlet
                .getAttribute("Glu-Use-Double-Buffer"));
        cheatsEnabled = AttributeParser.isTrue(midlet.getAttribute("Glu-Cheats-Enable"));
        hideOutro = AttributeParser.isTrue(midlet.getAttribute("ms-hideOutroScreen"));
        if ((str = midlet.getAttribute("Glu-Idle-Threshold")) != null) {
            idleThreshold = Integer.parseInt(str);
        }
        str = midlet.getAttribute("Glu-Sound-Type");
        // Absent means "en", "1" means "multi" and turns on Lang.multiLanguage, and any other
        // value is passed to Locale.setLanguage as it stands.
        if ((str = midlet.getAttribute("ms-multiLang")) == null) {
            str = "en";
        } else if (str.equals("1")) {
            str = "multi";
            Lang.multiLanguage = true;
        }
        Locale.setLanguage(str);
    }

    /**
     * A leading byte of 0 marks the format, and only then are the options flag and serializer data
     * read; any other leading byte still counts as loaded and skips the reset. On IOException the
     * record is deleted before a RuntimeException is thrown.
     */
    private static void loadSave() {
        boolean saveLoaded = false;
        if (RecordStore.exists(0)) {
            try {
                byte[] buffer = RecordStore.read(0, 1);
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buffer));
                if (dis.readByte() == 0) {
                    Options.enabled = dis.readBoolean();
                    SaveSerializer.load(dis);
                }
                dis.close();
                saveLoaded = true;
            } catch (IOException e) {
                RecordStore.delete(0);
                throw new RuntimeException();
            }
        }

        if (!saveLoaded) {
            SaveSerializer.reset();
            Options.enabled = true;
        }
    }

    public static void saveGame() {
        writeSave();
    }

    /**
     * The layout matches loadSave: marker 0, Options.enabled, serializer data, then zeros up to
     * 512 bytes; 40 bytes of data get 472 zeros, and data over 512 bytes gets none.
     */
    private static void writeSave() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeByte(0);
            dos.writeBoolean(Options.enabled);
            SaveSerializer.save(dos);
            for (int i = 512 - baos.size(); i-- > 0; ) {
                baos.write(0);
            }
            RecordStore.write(0, 1, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            throw new RuntimeException();
        }
    }

    public static void loop() {
        while (state != 2) {
            while (state == 0) {
                Thread.yield();
            }

            now = System.currentTimeMillis();
            // The +1 keeps delta positive: two readings in the same millisecond give 1.
            delta = (now - lastTick) + 1L;

            ScreenManager.update((int) delta);
            // The backlight is flashed once every 20000 ms of running ticks.
            if ((now - lastBacklight) >= 20000L) {
                lastBacklight = now;
                display.flashBacklight(1);
            }

            // A queued change is applied once, with direction -1 when reverse is set and 1
            // otherwise.
            if (pendingState != 0) {
                Options.start(pendingState, reverse ? -1 : 1);
                pendingState = 0;
                transitioning = true;
            } else {
                sinceChange += (int) delta;
            }

            long sleep;
            // Sleeps out the rest of the 100 ms budget after this tick's work: 31 ms of work
            // sleeps 69, and delta becomes 100.
            if ((sleep = (1000L / TARGET_FPS) - (delta = System.currentTimeMillis() - now)) < 0L) {
                sleep = 0L;
            }

            if (sleep > 0L) {
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException ex) {
                }
                delta += sleep;
            }

            // When the work fits the budget, the sleep fills it, so delta is exactly 100; any
            // threshold below 100 therefore pauses on every tick, and only slower ticks exceed
            // thresholds of 100 or more.
            if (idleThreshold > 0) {
                if (delta > idleThreshold) {
                    pause();
                }
            }

            // Set to this tick's start, so the next delta includes this tick's sleep.
            lastTick = now;
        }
    }

    public static void quit() {
        // When an exit URL is set, openUrl also calls notifyDestroyed, before the call below.
        if (exitUrl != null) {
            GameCanvas.openUrl(midlet, exitUrl);
        }

        midlet.notifyDestroyed();
    }

    /**
     * Draws into the back buffer when one exists and copies it to the screen at the end. A pending
     * full-screen redraw replaces the normal paint for that frame, clears its flag and skips the
     * input overlay and the HUD.
     */
    public static void render(Graphics g) {
        Graphics g2 = (backBuffer != null) ? backBuffer.getGraphics() : g;

        if (firstFrame) {
            firstFrame = false;
            return;
        }

        if (ScreenManager.redrawPending) {
            ScreenManager.paintScreen(g2, ScreenManager.pendingScreen);
            ScreenManager.redrawPending = false;
            return;
        }

        ScreenManager.paint(g2);
        InputHandler.paint(g2);

        // The HUD goes in a 64-pixel strip starting at y 272, always at frame 0, and the clip is
        // reset to the screen size afterwards.
        if (hud != null) {
            g2.setClip(0, 272, screenWidth, 64);
            hud.frame = 0;
            hud.draw(g2, 0, 272, Graphics.TOP | Graphics.LEFT);
            g2.setClip(0, 0, screenWidth, screenHeight);
        }

        if (backBuffer != null) {
            g.drawImage(backBuffer, 0, 0, 0);
        }
    }

    public static void pause() {
        // Pause only acts while running, so a quit stays a quit: it releases held keys and drops
        // any pending transition.
        if (state == 1) {
            InputHandler.setKeyUp(-1);
            state = 0;
            resetTransition();

            if (ScreenManager.nextScreen == -1) {
                canvas.serviceRepaints();
            }
        }
    }

    /**
     * Acts only when paused. When ScreenManager.current is 5, it drops any pending transition,
     * enters stage 21 if Stage.state is -1, and zeros TimerState's time and total.
     */
    public static void resume() {
        if (state == 0) {
            state = 1;
            startThread();

            if (ScreenManager.current == 5) {
                resetTransition();

                if (Stage.state == -1) {
                    Stage.enter(21);
                }

                TimerState.lastTime = 0;
                TimerState.accumulated = 0;
            }
        }
    }

    public static void openLink(String url) {
        GameCanvas.openUrl(midlet, url);
    }

    public static void requestState(int newState, boolean reversed, int priority) {
        // && binds tighter than ||, so a request is accepted when a nonzero state comes with no
        // transition running and nothing pending, or 2000 ms have passed, or priority beats the
        // pending one, or the pending priority is 3. With pending priority 1, a priority 2 request
        // replaces it even during a transition; a 0 state accepted through the later tests clears
        // the queue.
        if (newState != 0 && !transitioning && pendingState == 0 || sinceChange >= 2000
                || priority > pendingPriority || pendingPriority == 3) {
            pendingState = newState;
            pendingPriority = priority;
            reverse = reversed;
            sinceChange = 0;
        }
    }

    public static void resetTransition() {
        transitioning = false;
        pendingState = 0;
        Options.reset();
    }
}
