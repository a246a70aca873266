import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The part of the save record after the options flag: the view, the one thing the player changes
 * that outlives a run.
 */
public final class SaveSerializer {

    public static void save(DataOutputStream dos) throws IOException {
        dos.writeInt(Camera.x);
        dos.writeInt(Camera.y);
    }

    public static void load(DataInputStream dis) throws IOException {
        Camera.x = dis.readInt();
        Camera.y = dis.readInt();
    }

    public static void reset() {
        Camera.x = 0;
        Camera.y = 0;
    }
}
