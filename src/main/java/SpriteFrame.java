import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into frames of equal width, side by side; frame picks the one drawn.
 */
public final class SpriteFrame {

    public Image image;

    public int frame;

    public int frameWidth;

    public SpriteFrame(Image image, int frameWidth) {
        this.image = image;
        this.frameWidth = frameWidth;
    }

    public final void draw(Graphics g, int x, int y, int anchor) {
        g.drawRegion(image, frame * frameWidth, 0, frameWidth, image.getHeight(), 0, x, y, anchor);
    }
}
