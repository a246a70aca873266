/*
 * Camera-positioned, animated drawable. setAnimation builds frameData from LevelData's animation
 * tables, and draw shifts the Graphics to the sprite's screen position, draws every part of the
 * current frame, then optionally a two-color bar. Parts come from LevelData tables indexed by type
 * and frame, and an optional palette set swaps part images and offsets. The graphics field holds
 * the Graphics only during draw.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite {

    public int x;
    public int y;
    public int width;
    public int height;
    public int variant;
    public int flags;
    public int conditions;
    public int timer;
    public int tag;
    public int posX;
    public int posY;
    public int layer;
    public int mask;
    public int hint;
    public int count;
    public int cycle;
    public int stepX;
    public int stepY;
    public int speed;
    /**
     * Added to the camera-relative position in draw.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public int order;
    public int hue;
    public int bright;
    public int alpha;
    public int rotation;
    public int barFlags;
    public int lastY;
    /**
     * 256 fills the bar completely; its fill width is barWidth * scale >> 8.
     */
    public int scale = 256;
    public int type;
    public int paletteSet;
    public int transform;
    /**
     * -1 means no animation, and drawParts then draws nothing.
     */
    public int animation = -1;
    public int[][] frameData;
    public Graphics graphics;
    /**
     * One reused triple per part: image index, x offset, y offset.
     */
    public short[][] partBuffer = new short[1][3];


    /**
     * With id -1, frameData and transform keep their previous values.
     */
    public final void setAnimation(int id, int trans, boolean loop, int firstFrame) {
        animation = id;
        if (animation != -1) {
            frameData = FrameBuilder.build(FrameBuilder.clock(), LevelData.animations[type][animation], 1, 1, loop, firstFrame);
            transform = trans;
        }
    }


    public final void draw(Graphics g) {
        int screenX = posX - Camera.x + offsetX;
        int screenY = posY - Camera.y + offsetY;

        graphics = g;
        graphics.translate(screenX, screenY);
        drawParts();
        graphics.translate(-screenX, -screenY);
        graphics = null;
        // Bit 4 adds a bar 30/256 of the screen width and 8/256 of its height, centred 42 pixels
        // above the sprite: at 240 by 272 that is 28 by 8, and scale 128 gives a fill (28*128 >>
        // 8) - 2 = 12 wide, inset by 1 pixel.
        if ((barFlags & 0x4) != 0) {
            int barWidth = (GameMain.screenWidth * 30) >> 8;
            int barHeight = (GameMain.screenHeight * 8) >> 8;
            g.setColor(0x500000);
            g.fillRect(screenX - (barWidth >> 1), screenY - (barHeight >> 1) - 42, barWidth,
                    barHeight);
            g.setColor(0x00C000);
            g.fillRect(screenX - (barWidth >> 1) + 1, screenY - (barHeight >> 1) - 42 + 1,
                    ((barWidth * scale) >> 8) - 2, barHeight - 2);
        }
    }


    private void drawParts() {
        if (animation == -1) return;
        // Slot 8 of frameData[0] picks the frame within the animation.
        short frame = LevelData.animationFrames[type][animation][frameData[0][8]];
        short[] partIndices = LevelData.frameParts[type][frame];
        short[] paletteIds = null;
        short[] paletteOffsetsX = null;
        short[] paletteOffsetsY = null;
        byte paletteIndex;
        if ((paletteIndex = LevelData.paletteSets[type][paletteSet]) != -1) {
            paletteIds = LevelData.paletteParts[paletteIndex];
            paletteOffsetsX = LevelData.paletteOffsetsX[paletteIndex];
            paletteOffsetsY = LevelData.paletteOffsetsY[paletteIndex];
        }
        short[] offsetsX = LevelData.partOffsetsX[type][frame];
        short[] offsetsY = LevelData.partOffsetsY[type][frame];
        int numParts = LevelData.partCounts[type][frame];
        // Parts are drawn from last to first, so earlier entries land on top.
        for (int i = numParts - 1; i >= 0; --i) {
            short part = partIndices[i];
            setTriple(partBuffer[0], part, (short) 0, (short) 0);
            if (paletteIndex != -1) {
                int paletteSearch;
                // The part is found by binary search, so each palette key array must be sorted
                // ascending; a hit replaces the image and adds its own offsets.
                if ((paletteSearch = indexOf(LevelData.paletteKeys[paletteIndex], part)) != -1) {
                    setTriple(partBuffer[0], paletteIds[paletteSearch], paletteOffsetsX[paletteSearch], paletteOffsetsY[paletteSearch]);
                }
            }
            short offX = offsetsX[i];
            short offY = offsetsY[i];
            for (int j = 0; j < partBuffer.length; ++j) {
                short[] partData = partBuffer[j];
                short partIndex = partData[0];
                int drawX = offX + partData[1];
                int drawY = offY + partData[2];
                short width = LevelData.imageWidths[partIndex];
                short height = LevelData.imageHeights[partIndex];
                // Bit 2 mirrors horizontally (x 5, width 10 becomes 1 - 15 = -14), bit 1 mirrors
                // vertically, and bit 4 swaps the axes after mirroring.
                if ((transform & 2) != 0) {
                    drawX = 1 - (drawX + width);
                }
                if ((transform & 1) != 0) {
                    drawY = 1 - (drawY + height);
                }
                if ((transform & 4) != 0) {
                    int temp = drawX;
                    drawX = drawY;
                    drawY = temp;
                }
                // Part indices of 1139 or more are skipped.
                if (partIndex < 1139) {
                    // combine the image's own transform with the sprite's mirroring
                    int mask = LevelData.imageTransforms[partIndex] ^ (transform & 4
                            | transform << (LevelData.imageTransforms[partIndex] >> 2) & 2
                            | transform >> (LevelData.imageTransforms[partIndex] >> 2) & 1);
                    SpriteFrame drawFrame = LevelData.images[partIndex];
                    SpriteRenderer.draw(graphics, drawFrame, drawX, drawY, mask);
                }
            }
        }
    }


    private static void setTriple(short[] arr, short a, short b, short c) {
        arr[0] = a;
        arr[1] = b;
        arr[2] = c;
    }


    /**
     * Binary search over an ascending array, returning the index or -1: in [3, 7, 9], 7 is found
     * at the first midpoint, 1.
     */
    private static int indexOf(short[] arr, int value) {
        int low = 0;
        int high = arr.length - 1;
        while (low <= high) {
            int mid = (low + high) >> 1;
            short midVal;
            if ((midVal = arr[mid]) == value) {
                return mid;
            }
            if (value < midVal) {
                high = mid - 1;
            } else if (value > midVal) {
                low = mid + 1;
            }
        }
        return -1;
    }
}
