/**
 * Vibration for the state machines' vibration commands.
 */
public final class Timing {

    /**
     * Vibrates for ms unless the player turned vibration off or the JAD sets Glu-No-Vibration.
     */
    public static void start(int ms) {
        if (Options.enabled && !GameMain.noVibration) {
            GameMain.display.vibrate(ms);
        }
    }
}
