import javax.microedition.lcdui.Graphics;

/**
 * The play screen's stage: the level's actors, their animations and state machines, and the view
 * that the arrow keys pan.
 */
public final class Stage {

    /**
     * Pixels the view moves each tick while an arrow key is held.
     */
    private static final int CAMERA_STEP = 4;

    public static int state = -1;

    public static Sprite[] actors;

    /**
     * The actors are built on the first entry only, so a later entry keeps them as they were. The
     * loop thread is already running, so the state is set once they are built.
     */
    public static void enter(int s) {
        if (actors == null) {
            // LevelData.actors holds a column a field: type, variant, palette set, x, y,
            // transform, bar flags, scale.
            short[][] rows = LevelData.actors;
            actors = new Sprite[rows[0].length];
            for (int i = 0; i < actors.length; i++) {
                Sprite actor = actors[i] = new Sprite();
                actor.type = rows[0][i];
                actor.variant = rows[1][i];
                actor.paletteSet = rows[2][i];
                actor.posX = rows[3][i];
                actor.posY = rows[4][i];
                actor.barFlags = rows[6][i];
                actor.scale = rows[7][i];
                actor.setAnimation(0, rows[5][i], true, 0);
            }
        }
        state = s;
    }

    public static void update(int delta) {
        // The arrows hold the bits of '2', '8', '4' and '6'.
        int keys = InputHandler.keysDown;
        if ((keys & (1 << 2)) != 0) {
            Camera.y -= CAMERA_STEP;
        }
        if ((keys & (1 << 8)) != 0) {
            Camera.y += CAMERA_STEP;
        }
        if ((keys & (1 << 4)) != 0) {
            Camera.x -= CAMERA_STEP;
        }
        if ((keys & (1 << 6)) != 0) {
            Camera.x += CAMERA_STEP;
        }

        // The first update after a resume only marks the time, so the paused time is left out.
        if (TimerState.lastTime != 0) {
            TimerState.accumulated += (int) (GameMain.now - TimerState.lastTime);
        }
        TimerState.lastTime = GameMain.now;

        // A state change gives the actor the animation of its new state, from its first frame.
        for (int i = 0; i < actors.length; i++) {
            Sprite actor = actors[i];
            FrameBuilder.advance(actor.frameData);
            if (FrameTables.step(actor, delta)) {
                actor.setAnimation(actor.flags & 0xFFFF, actor.transform, true, 0);
            }
        }
    }

    public static void paint(Graphics g) {
        for (int i = 0; i < actors.length; i++) {
            actors[i].draw(g);
        }
    }
}
