/**
 * Builds and advances the frame data that Sprite reads. Row 0 holds the start time (0), speed (1),
 * loop flag (2), first frame (3), the frame shown (8) and from slot 9 each frame's duration in ms.
 */
public final class FrameBuilder {

    /**
     * Animations run on the stage clock.
     */
    public static int clock() {
        return TimerState.accumulated;
    }

    public static int[][] build(int start, short[] durations, int rows, int speed, boolean loop,
            int first) {
        int[][] data = new int[rows][9 + durations.length];
        int[] row = data[0];
        row[0] = start;
        row[1] = speed;
        row[2] = loop ? 1 : 0;
        row[3] = first;
        row[8] = first;
        for (int i = 0; i < durations.length; i++) {
            row[9 + i] = durations[i];
        }
        return data;
    }

    /**
     * Shows the frame the clock has reached: a loop wraps, otherwise the last frame holds. A clock
     * behind the start (restarted by a resume) restarts the animation.
     */
    public static void advance(int[][] data) {
        int[] row = data[0];
        int clock = clock();
        if (clock < row[0]) {
            row[0] = clock;
        }

        int count = row.length - 9;
        int time = (clock - row[0]) * row[1];
        if (row[2] != 0) {
            int total = 0;
            for (int i = 0; i < count; i++) {
                total += row[9 + i];
            }
            time %= total;
        }

        int frame = row[3];
        while (time >= row[9 + frame]) {
            time -= row[9 + frame];
            if (++frame == count) {
                if (row[2] == 0) {
                    frame = count - 1;
                    break;
                }
                frame = 0;
            }
        }
        row[8] = frame;
    }
}
