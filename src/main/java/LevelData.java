import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The level's tables, read from /level.dat by init. Every number is a big-endian short but the
 * state table's and the palette sets' entries, which are bytes. A list starts with its length; a
 * list of rows then holds each row's fields in turn.
 * <ul>
 * <li>images: rows of width, height, transform</li>
 * <li>types; per type: animations, each a list of rows of frame id, duration; frames, each a list
 * of rows of part (image), x offset, y offset; palette sets, each a palette or -1 for none</li>
 * <li>palettes, each a list of rows of key part (ascending), the part drawn instead, x offset,
 * y offset</li>
 * <li>the HUD's image; the state table</li>
 * <li>actors: rows of type, variant, palette set, x, y, transform, bar flags, scale</li>
 * <li>the state records, as FrameTables.load reads them</li>
 * </ul>
 */
public final class LevelData {

    public static short[] imageWidths;
    public static short[] imageHeights;
    public static short[] imageTransforms;
    public static SpriteFrame[] images;

    public static short[][][] animationFrames;
    public static short[][][] animations;
    public static short[][][] frameParts;
    public static short[][][] partOffsetsX;
    public static short[][][] partOffsetsY;
    public static short[][] partCounts;
    public static byte[][] paletteSets;

    public static short[][] paletteKeys;
    public static short[][] paletteParts;
    public static short[][] paletteOffsetsX;
    public static short[][] paletteOffsetsY;

    /**
     * A column a field, as the class comment lists them: actors[3][i] is actor i's x.
     */
    public static short[][] actors;

    public static void init() {
        try {
            DataInputStream dis = new DataInputStream(LevelData.class.getResourceAsStream("/level.dat"));
            short[][] rows = readRows(dis, 3);
            imageWidths = rows[0];
            imageHeights = rows[1];
            imageTransforms = rows[2];
            // The art is not shipped: each image is a blank one of its size.
            images = new SpriteFrame[imageWidths.length];
            for (int i = 0; i < images.length; i++) {
                images[i] = new SpriteFrame(Image.createImage(imageWidths[i], imageHeights[i]), imageWidths[i]);
            }

            int types = dis.readShort();
            animationFrames = new short[types][][];
            animations = new short[types][][];
            frameParts = new short[types][][];
            partOffsetsX = new short[types][][];
            partOffsetsY = new short[types][][];
            partCounts = new short[types][];
            paletteSets = new byte[types][];
            for (int t = 0; t < types; t++) {
                int count = dis.readShort();
                animationFrames[t] = new short[count][];
                animations[t] = new short[count][];
                for (int a = 0; a < count; a++) {
                    rows = readRows(dis, 2);
                    animationFrames[t][a] = rows[0];
                    animations[t][a] = rows[1];
                }
                count = dis.readShort();
                frameParts[t] = new short[count][];
                partOffsetsX[t] = new short[count][];
                partOffsetsY[t] = new short[count][];
                partCounts[t] = new short[count];
                for (int f = 0; f < count; f++) {
                    rows = readRows(dis, 3);
                    frameParts[t][f] = rows[0];
                    partOffsetsX[t][f] = rows[1];
                    partOffsetsY[t][f] = rows[2];
                    partCounts[t][f] = (short) rows[0].length;
                }
                dis.readFully(paletteSets[t] = new byte[dis.readShort()]);
            }

            int palettes = dis.readShort();
            paletteKeys = new short[palettes][];
            paletteParts = new short[palettes][];
            paletteOffsetsX = new short[palettes][];
            paletteOffsetsY = new short[palettes][];
            for (int p = 0; p < palettes; p++) {
                rows = readRows(dis, 4);
                paletteKeys[p] = rows[0];
                paletteParts[p] = rows[1];
                paletteOffsetsX[p] = rows[2];
                paletteOffsetsY[p] = rows[3];
            }

            GameMain.hud = images[dis.readShort()];
            dis.readFully(ByteTables.stateTable = new byte[dis.readShort()]);
            actors = readRows(dis, 8);
            FrameTables.load(dis);
            dis.close();
        } catch (IOException e) {
            throw new RuntimeException();
        }
    }

    /**
     * Reads a list of rows of the given number of fields and returns it a column a field.
     */
    private static short[][] readRows(DataInputStream dis, int fields) throws IOException {
        short[][] columns = new short[fields][dis.readShort()];
        for (int i = 0; i < columns[0].length; i++) {
            for (int j = 0; j < fields; j++) {
                columns[j][i] = dis.readShort();
            }
        }
        return columns;
    }
}
