import javax.microedition.lcdui.Image;

/**
 * A touch area of the canvas, with the image that shows it when the canvas shows its buttons.
 */
public final class UiButton {

    public int x;
    public int y;
    public int width;
    public int height;
    public Image image;

    public UiButton(int x, int y, int width, int height, Image image) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.image = image;
    }

    public final boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }
}
