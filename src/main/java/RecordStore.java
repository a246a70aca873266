import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

/**
 * The game's record stores, kept open from start to exit. Store i is the host's record store
 * "game" + i; the save record is record 1 of store 0.
 */
public final class RecordStore {

    private static javax.microedition.rms.RecordStore[] stores;

    public static void open(int count) {
        stores = new javax.microedition.rms.RecordStore[count];
        for (int i = 0; i < count; i++) {
            stores[i] = openStore(i);
        }
    }

    private static javax.microedition.rms.RecordStore openStore(int i) {
        try {
            return javax.microedition.rms.RecordStore.openRecordStore("game" + i, true);
        } catch (RecordStoreException e) {
            return null;
        }
    }

    public static boolean exists(int i) {
        try {
            return stores[i].getNumRecords() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] read(int i, int id) throws IOException {
        try {
            return stores[i].getRecord(id);
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * An empty store gets the record added, which gives it id 1.
     */
    public static void write(int i, int id, byte[] data) throws IOException {
        try {
            if (stores[i].getNumRecords() == 0) {
                stores[i].addRecord(data, 0, data.length);
            } else {
                stores[i].setRecord(id, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * The store is deleted and opened again empty, so the next write starts a new record.
     */
    public static void delete(int i) {
        try {
            stores[i].closeRecordStore();
            javax.microedition.rms.RecordStore.deleteRecordStore("game" + i);
        } catch (RecordStoreException e) {
        }
        stores[i] = openStore(i);
    }
}
