/**
 * The level's byte tables. stateTable maps an actor's variant plus 10 plus its state to the state
 * record that FrameTables runs.
 */
public final class ByteTables {

    public static byte[] stateTable;
}
