import java.io.DataInputStream;

/**
 * Byte-coded state records; heads and offsets are running totals giving where each record starts
 * in data and extra.
 */
public final class FrameTables {

    public static short[] heads;
    public static short[] offsets;
    public static byte[] data;
    public static byte[] extra;

    public static void load(DataInputStream stream) {
        // Any read error is swallowed and leaves the tables partly filled.
        try {
            heads = readShortTable(stream);
            int count = heads.length - 1;

            // The last running total is the full size of the data.
            data = new byte[heads[count]];
            offsets = readShortTable(stream);
            int offsetCount = offsets.length - 1;
            extra = new byte[offsets[offsetCount]];

            int pos = 0;
            for (int i = 0, j, head; i < count; i++) {
                head = pos;
                data[pos] = stream.readByte();

                // A head byte with bit 0x80 is followed by four timer bytes, and with bit 0x40 by
                // one more byte; the rest of the record is copied up to the next head.
                if ((data[head] & 0x80) != 0) {
                    for (j = 0; j < 4; j++) {
                        data[++pos] = stream.readByte();
                    }
                }

                if ((data[head] & 0x40) != 0) {
                    data[++pos] = stream.readByte();
                }

                while (++pos < heads[i + 1]) {
                    data[pos] = stream.readByte();
                }
            }

            pos = 0;
            for (int i = 0; i < offsetCount; i++) {
                extra[pos] = stream.readByte();

                if ((extra[pos] & 0x80) != 0) {
                    extra[++pos] = stream.readByte();
                }

                while (++pos < offsets[i + 1]) {
                    extra[pos] = stream.readByte();
                }
            }

        } catch (Exception ex) { }
    }

    private static short[] readShortTable(DataInputStream stream) {
        short[] table = null;
        try {
            byte count = stream.readByte();
            // table[0] is 0 and each entry adds one signed size byte: sizes 3 and 5 give 0, 3, 8.
            // A negative count throws inside, and null is returned.
            table = new short[count + 1];

            for (int i = 1; i < count + 1; i++) {
                table[i] = (short) (table[i - 1] + stream.readByte());
            }
        } catch (Exception ex) { }
        return table;
    }

    /**
     * Advances sprite's state machine by delta time units and returns true when the state
     * changed. The low 16 bits of flags hold the current state, and the high 16 bits the previous
     * one.
     */
    public static boolean step(Sprite sprite, int delta) {
        boolean result = false;
        int state = sprite.flags & 0xFFFF;
        int idx = heads[ByteTables.stateTable[sprite.variant + 10 + state]];
        int idxMax = heads[ByteTables.stateTable[sprite.variant + 10 + state] + 1];

        byte head = data[idx++];
        if (head < 0) {
            // When the timer runs out this step, it is reloaded to a random value from min up to
            // max, and bit 0 of sprite.conditions is set if it was still positive; max must
            // exceed min.
            if (sprite.timer - delta <= 0) {
                if (sprite.timer > 0) {
                    sprite.conditions |= 1;
                }

                int min = ((data[idx++] << 8) | (data[idx++] & 0xFF)) & 0xffff;
                int max = ((data[idx++] << 8) | (data[idx++] & 0xFF)) & 0xffff;
                sprite.timer = min + (GameMain.random.nextInt() & 0xffff) % (max - min);
            } else {
                sprite.timer -= delta;
                // Skips the unread min and max bytes.
                idx += 4;
            }
        }

        if ((head & 0x40) != 0) {
            idx++;
        }

        boolean ok;
        boolean negate;
        byte entry;
        int index;
        int end;
        int val;
        byte cmd;
        // each entry: a command byte, an optional chance byte, then flag conditions that must all hold
        while (idx < idxMax) {
            entry = data[idx++];
            index = offsets[entry];
            end = offsets[entry + 1];
            cmd = extra[index++];
            ok = true;

            if (cmd < 0) {
                // The chance byte is compared with a random 0..127: 64 passes for 65 of the 128
                // values.
                ok = extra[index++] >= (GameMain.random.nextInt() & 0x7F);
            }

            while (index < end) {
                // Each condition names a bit of sprite.conditions in its low 7 bits; without 0x80
                // the bit must be set, with it the bit must be clear.
                negate = ((val = (extra[index])) & 0x80) != 0;

                if (((negate && ((1 << (val & 0x7F)) & sprite.conditions) != 0) || (!negate && (((1 << (val & 0x7F)) & sprite.conditions) == 0)))) {
                    break;
                }

                index++;
            }

            if (ok) {
                if (index >= end) {
                    // A command of 65 or more starts Timing (67 gives 16) and the scan goes on; 64
                    // returns to the previous state; anything lower becomes the new state.
                    val = cmd & 0x7F;
                    if (val >= 65) {
                        Timing.start((val - 65) * 8);
                        continue;
                    }

                    if (val == 64) {
                        val = sprite.flags >> 16;
                    }

                    // The old state moves to the high half and the timer restarts.
                    sprite.flags = (state << 16) | val;
                    sprite.timer = 0;
                    result = true;
                    break;
                }
            }
        }

        // Bit 0 is cleared on each call, so the timer signal lasts one step.
        sprite.conditions &= 0xFFFFFFFE;
        return result;
    }
}
