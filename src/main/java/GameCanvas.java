/*
 * Full-screen canvas that turns hardware keys and on-screen touch buttons into game input, and
 * hands its thread and its painting to GameMain. Key events skip lowercase letters and space, are
 * translated once by InputHandler, and then mark keys held or released. Touch buttons join the
 * same path because onButtonPressed calls keyPressed with keypad codes. Hide and show events pause
 * and resume the game unless GameMain.inBackground is set, run executes GameMain.loop on the
 * thread GameMain starts, and paint passes its Graphics to GameMain.render.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends UiCanvas
        implements Runnable, CommandListener {

    /**
     * Set from a MIDlet attribute during GameMain.readAttributes through setSoftkeyReverse.
     */
    public static boolean softkeyReverse;

    /**
     * Shared soft-key hit areas, 30 by 30 pixels at the bottom corners (x 0 and 210, y 241); the
     * constructor copies their geometry into softLeft and softRight.
     */
    public static final UiButton leftSoftKey;

    public static final UiButton rightSoftKey;

    /**
     * The direction, fire and softKeyLeft/softKeyRight buttons are registered here with zero width
     * and height, so they cover no area.
     */
    public UiButton buttonUp;

    public UiButton buttonDown;

    public UiButton buttonLeft;

    public UiButton buttonRight;

    public UiButton buttonFire;

    public UiButton softKeyLeft;

    public UiButton softKeyRight;

    public UiButton button0;

    public UiButton button1;

    public UiButton button3;

    public UiButton button7;

    public UiButton button9;

    public UiButton buttonStar;

    public UiButton buttonHash;

    public UiButton softLeft;

    public UiButton softRight;

    static {
        leftSoftKey = UiCanvas.createButton(0, 241, 28 + 2, 28 + 2, null);
        rightSoftKey = UiCanvas.createButton(210, 241, 28 + 2, 28 + 2, null);
    }

    public GameCanvas() {
        // This first button covers the whole 240 by 320 area and is not kept in a field.
        super.addButton(0, 0, 240, 320, null);
        buttonUp = super.addButton(0, 0, 0, 0, null);
        buttonDown = super.addButton(0, 0, 0, 0, null);
        buttonLeft = super.addButton(0, 0, 0, 0, null);
        buttonRight = super.addButton(0, 0, 0, 0, null);
        buttonFire = super.addButton(0, 0, 0, 0, null);
        softKeyLeft = super.addButton(0, 0, 0, 0, null);
        softKeyRight = super.addButton(0, 0, 0, 0, null);

        // The keypad row sits at y 274 with 22-pixel-high keys, 33 wide except 0, which is 22
        // wide; from left to right the x order is star, 1, 7, 3, 9, hash, 0.
        button0 = super.addButton(214, 274, 22, 22, null);
        button1 = super.addButton(39, 274, 33, 22, null);
        button3 = super.addButton(109, 274, 33, 22, null);
        button7 = super.addButton(74, 274, 33, 22, null);
        button9 = super.addButton(144, 274, 33, 22, null);
        buttonStar = super.addButton(4, 274, 33, 22, null);
        buttonHash = super.addButton(179, 274, 33, 22, null);
        softLeft = super.addButton(leftSoftKey.x, leftSoftKey.y, leftSoftKey.width, leftSoftKey.height, null);
        softRight = super.addButton(rightSoftKey.x, rightSoftKey.y, rightSoftKey.width, rightSoftKey.height, null);

        setFullScreenMode(true);

        super.showButtons = true;
        super.dragEnabled = true;
        super.touchEnabled = true;
    }

    public final void hideNotify() {
        if (!GameMain.inBackground) {
            GameMain.pause();
        }
    }

    public final void showNotify() {
        if (!GameMain.inBackground) {
            GameMain.resume();
        }
    }

    public final void keyPressed(int code) {
        // Codes 97 to 122 (ASCII lowercase letters) and 32 (space) are dropped before translation;
        // keyReleased drops the same set, so an ignored press never produces a release.
        if ((code > 96 && code < 123) || code == 32) {
            return;
        }

        // A code that InputHandler reports as consumed neither becomes held nor fires the press
        // event.
        if (InputHandler.isKeyConsumed(code)) {
            return;
        }

        // The translated value both marks the key held and drives the press handler, so both see
        // the same key.
        int keys = InputHandler.translateKey(code);
        InputHandler.setKeyDown(keys);
        InputHandler.onKeyPressed(keys);
    }

    public final void keyReleased(int key) {
        if ((key > 96 && key < 123) || key == 32) {
            return;
        }

        InputHandler.setKeyUp(InputHandler.translateKey(key));
    }

    public static void setSoftkeyReverse(boolean value) {
        softkeyReverse = value;
    }

    /**
     * Both calls share one try block, so if platformRequest throws, notifyDestroyed is skipped and
     * the exception is swallowed.
     */
    public static void openUrl(MIDlet midlet, String url) {
        try {
            midlet.platformRequest(url);
            midlet.notifyDestroyed();
        } catch (Exception ignore) {
        }
    }

    public final void run() {
        GameMain.loop();
    }

    /**
     * Exceptions from rendering are printed and kept from leaving paint.
     */
    public final void paint(Graphics graphics) {
        try {
            GameMain.render(graphics);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void commandAction(Command command, Displayable d) {
    }

    /**
     * A height smaller than GameMain.screenHeight only re-requests full-screen mode; equal or
     * larger heights reach GameMain.resize.
     */
    public final void sizeChanged(int width, int height) {
        if (height < GameMain.screenHeight) {
            setFullScreenMode(true);
        } else {
            GameMain.resize(width, height);
        }
    }

    /**
     * Reports a fixed 272-pixel height whatever the real size, the same 272 that GameMain.resize
     * stores; GameMain.init adds canvasVariance to it.
     */
    public final int getHeight() {
        return 272;
    }

    /**
     * Each button raises the keypad code for its key, and -6 and -7 go out for the soft keys. The
     * arrow buttons and fire use the digits 2, 8, 4, 6 and 5.
     */
    public final void onButtonPressed(UiButton button) {
        if (button == softLeft) {
            keyPressed(-6);
        }

        if (button == softRight) {
            keyPressed(-7);
        }

        if (button == softKeyLeft) {
            keyPressed(-6);
        }

        if (button == softKeyRight) {
            keyPressed(-7);
        }

        if (button == buttonUp) {
            keyPressed(KEY_NUM2);
        }

        if (button == buttonDown) {
            keyPressed(KEY_NUM8);
        }

        if (button == buttonLeft) {
            keyPressed(KEY_NUM4);
        }

        if (button == buttonRight) {
            keyPressed(KEY_NUM6);
        }

        if (button == buttonFire) {
            keyPressed(KEY_NUM5);
        }

        if (button == button1) {
            keyPressed(KEY_NUM1);
        }

        if (button == button3) {
            keyPressed(KEY_NUM3);
        }

        if (button == button7) {
            keyPressed(KEY_NUM7);
        }

        if (button == button9) {
            keyPressed(KEY_NUM9);
        }

        if (button == buttonStar) {
            keyPressed(KEY_STAR);
        }

        if (button == buttonHash) {
            keyPressed(KEY_POUND);
        }

        if (button == button0) {
            keyPressed(KEY_NUM0);
        }
    }

    /**
     * After InputHandler.clearKeys, each keypad digit, both soft keys, star and pound are released
     * through keyReleased, so every code passes the same filter and translation as a real release.
     */
    public final void releaseAllKeys() {
        InputHandler.clearKeys();

        keyReleased(KEY_NUM0);
        keyReleased(KEY_NUM1);
        keyReleased(KEY_NUM2);
        keyReleased(KEY_NUM3);
        keyReleased(KEY_NUM4);
        keyReleased(KEY_NUM5);
        keyReleased(KEY_NUM6);
        keyReleased(KEY_NUM7);
        keyReleased(KEY_NUM8);
        keyReleased(KEY_NUM9);
        keyReleased(-6);
        keyReleased(-7);
        keyReleased(KEY_STAR);
        keyReleased(KEY_POUND);
        keyReleased(KEY_NUM0);
    }
}
