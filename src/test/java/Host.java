import java.io.File;
import java.io.FileWriter;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per JVM in MicroEmulator, headless, with the project's JAD plus the given
 * attribute lines.
 */
final class Host {

    static void start(String... attributes) throws Exception {
        File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        StringBuilder text = new StringBuilder(new String(java.nio.file.Files.readAllBytes(new File("game.jad").toPath()), "UTF-8"));
        for (String line : attributes) {
            text.append(line).append('\n');
        }
        try (FileWriter out = new FileWriter(jad)) {
            out.write(text.toString());
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "Game_COD4", "--propertiesjad", jad.getPath()});
    }

    /**
     * Waits up to 3 s for the running loop to make the condition true.
     */
    static boolean within(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
