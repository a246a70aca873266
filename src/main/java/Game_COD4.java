import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts; it hands the game to GameMain and passes on the host's pause,
 * resume and destroy.
 */
public final class Game_COD4 extends MIDlet {

    private boolean started;

    public Game_COD4() {
        GameMain.midlet = this;
    }

    public final void startApp() {
        // The canvas is built once; later calls come back from a pause.
        if (!started) {
            started = true;
            Display.getDisplay(this).setCurrent(GameMain.init());
        }
        GameMain.inBackground = false;
        GameMain.resume();
    }

    public final void pauseApp() {
        GameMain.inBackground = true;
        GameMain.pause();
    }

    public final void destroyApp(boolean unconditional) {
        GameMain.saveGame();
        GameMain.state = 2;
    }

    public final String getAttribute(String name) {
        return getAppProperty(name);
    }
}
