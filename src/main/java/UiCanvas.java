import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas that turns touches into presses of its buttons; a release lets every key go.
 */
public abstract class UiCanvas extends Canvas {

    public boolean showButtons;

    public boolean dragEnabled;

    public boolean touchEnabled;

    /**
     * In the order they were added, so a point inside several buttons presses each in turn.
     */
    public final Vector buttons = new Vector();

    public static UiButton createButton(int x, int y, int w, int h, Image image) {
        return new UiButton(x, y, w, h, image);
    }

    public final UiButton addButton(int x, int y, int w, int h, Image image) {
        UiButton button = createButton(x, y, w, h, image);
        buttons.addElement(button);
        return button;
    }

    public abstract void onButtonPressed(UiButton button);

    public abstract void releaseAllKeys();

    protected void pointerPressed(int x, int y) {
        if (touchEnabled) {
            pressButtonsAt(x, y);
        }
    }

    protected void pointerDragged(int x, int y) {
        // A finger held inside a button presses it once: its key stays held until the release.
        if (dragEnabled) {
            pressButtonsAt(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        if (touchEnabled) {
            releaseAllKeys();
        }
    }

    private void pressButtonsAt(int x, int y) {
        for (int i = 0; i < buttons.size(); i++) {
            UiButton button = (UiButton) buttons.elementAt(i);
            if (button.contains(x, y)) {
                onButtonPressed(button);
            }
        }
    }
}
