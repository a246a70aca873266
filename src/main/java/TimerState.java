/**
 * The stage clock: lastTime is the game time of the stage's last update (0 when there was none
 * since the resume) and accumulated the stage's time in ms, which a resume restarts.
 */
public final class TimerState {

    public static long lastTime;

    public static int accumulated;
}
