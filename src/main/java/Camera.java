/**
 * The view's top left corner in the world; sprites are drawn at their position less this.
 */
public final class Camera {

    public static int x;

    public static int y;
}
