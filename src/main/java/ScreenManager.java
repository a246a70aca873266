import javax.microedition.lcdui.Graphics;

/**
 * The screen shown and the change to another one. Screen 5 is the play screen, current from the
 * start.
 */
public final class ScreenManager {

    public static int current = 5;

    public static int nextScreen = -1;

    public static int pendingScreen;

    public static boolean redrawPending;

    /**
     * A change started by Options.start becomes current once its pending redraw has been painted;
     * then the play screen's stage runs and the canvas is repainted, once a tick.
     */
    public static void update(int delta) {
        if (nextScreen != -1 && !redrawPending) {
            current = nextScreen;
            GameMain.resetTransition();
        }

        if (current == 5 && Stage.state != -1) {
            Stage.update(delta);
        }

        GameMain.canvas.repaint();
    }

    public static void paint(Graphics g) {
        paintScreen(g, current);
    }

    public static void paintScreen(Graphics g, int screen) {
        g.setColor(0);
        g.fillRect(0, 0, GameMain.screenWidth, 272);

        if (screen == 5 && Stage.state != -1) {
            Stage.paint(g);
        }
    }
}
