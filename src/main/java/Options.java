/**
 * The options flag of the save record (vibration on) and the start and drop of a screen change.
 */
public final class Options {

    public static boolean enabled;

    /**
     * The change takes effect at ScreenManager's next update; until then one redraw of the new
     * screen is pending. The direction is not used.
     */
    public static void start(int screen, int direction) {
        ScreenManager.nextScreen = screen;
        ScreenManager.pendingScreen = screen;
        ScreenManager.redrawPending = true;
    }

    public static void reset() {
        ScreenManager.nextScreen = -1;
        ScreenManager.redrawPending = false;
    }
}
