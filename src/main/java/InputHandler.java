import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Held keys, one bit a key: '0' to '9' are bits 0 to 9, '*' bit 10, '#' bit 11, the left soft key
 * bit 12 and the right one bit 13. The arrows and fire share the bits of '2', '8', '4', '6' and
 * '5'.
 */
public final class InputHandler {

    public static final int KEY_SOFT_LEFT = 1 << 12;

    public static final int KEY_SOFT_RIGHT = 1 << 13;

    public static int keysDown;

    public static void init() {
        clearKeys();
    }

    public static void clearKeys() {
        keysDown = 0;
    }

    /**
     * Returns the bits of the key that sent code, or 0 for a key the game does not use.
     */
    public static int translateKey(int code) {
        if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9) {
            return 1 << (code - Canvas.KEY_NUM0);
        }
        switch (code) {
            case Canvas.KEY_STAR:
                return 1 << 10;
            case Canvas.KEY_POUND:
                return 1 << 11;
            // Glu-Softkey-Reverse swaps the two soft keys.
            case -6:
                return GameCanvas.softkeyReverse ? KEY_SOFT_RIGHT : KEY_SOFT_LEFT;
            case -7:
                return GameCanvas.softkeyReverse ? KEY_SOFT_LEFT : KEY_SOFT_RIGHT;
            case -1:
                return 1 << 2;
            case -2:
                return 1 << 8;
            case -3:
                return 1 << 4;
            case -4:
                return 1 << 6;
            case -5:
                return 1 << 5;
            default:
                return 0;
        }
    }

    public static void setKeyDown(int keys) {
        keysDown |= keys;
    }

    /**
     * -1 has every bit set, so it releases all keys.
     */
    public static void setKeyUp(int keys) {
        keysDown &= ~keys;
    }

    public static boolean isKeyConsumed(int code) {
        return (keysDown & translateKey(code)) != 0;
    }

    public static void onKeyPressed(int keys) {
        if (keys == KEY_SOFT_LEFT) {
            Options.enabled = !Options.enabled;
        } else if (keys == KEY_SOFT_RIGHT) {
            GameMain.saveGame();
            GameMain.state = 2;
            GameMain.quit();
        }
    }

    public static void paint(Graphics g) {
        if (GameMain.canvas.showButtons) {
            for (int i = 0; i < GameMain.canvas.buttons.size(); i++) {
                UiButton button = (UiButton) GameMain.canvas.buttons.elementAt(i);
                if (button.image != null) {
                    g.drawImage(button.image, button.x, button.y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
