import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/**
 * A link goes to the host's platformRequest, and the MIDlet is destroyed after it.
 */
public class QuitLinkTest {

    private static volatile String shown = "";

    @Test
    public void openLinkReachesTheHostAndEndsTheMidlet() throws Exception {
        Host.start();
        Message.addListener((level, title, text, error) -> shown = text);
        GameMain.openLink("http://localhost/more");
        assertTrue(Host.within(() -> shown.endsWith("http://localhost/more")));
        assertTrue(Host.within(() -> MIDletBridge.getCurrentMIDlet() != GameMain.midlet));
    }
}
