import javax.microedition.lcdui.Graphics;

/**
 * Draws Sprite's parts. Sprite's mask bits are MIDP's own transforms: 2 mirrors x, 1 mirrors y and
 * 4 swaps the axes.
 */
public final class SpriteRenderer {

    public static void draw(Graphics g, SpriteFrame f, int x, int y, int mask) {
        g.drawRegion(f.image, f.frame * f.frameWidth, 0, f.frameWidth, f.image.getHeight(), mask,
                x, y, Graphics.TOP | Graphics.LEFT);
    }
}
