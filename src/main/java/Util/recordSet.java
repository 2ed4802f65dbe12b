/*
 * Stores an array of strings in a MIDP record store, one record per string, and reads them back.
 * saveRMS deletes any store with the same name before adding records, so the new store numbers its
 * records from 1 in array order. loadRMS reads record ids 1 to length in that same order. Load and
 * save failures are only logged.
 */
package Util;

import javax.microedition.rms.RecordStore;

public class recordSet {

    /**
     * Reads records 1 through length into slots 0 to length-1; if the store is missing or any id
     * in that range fails, the catch closes the store and returns null, never a partial array.
     */
    public static String[] loadRMS(String filename, int length) {
        String[] rc = new String[length];
        RecordStore rec = null;
        try {
            rec = RecordStore.openRecordStore(filename, false);
            byte[] recData = new byte[length];
            int len;
            for (int i = 1; i <= length; i++) {
                // Each record gets a buffer of its exact size, so getRecord fills it from offset 0
                // and len equals the record size.
                recData = new byte[rec.getRecordSize(i)];
                len = rec.getRecord(i, recData, 0);
                rc[i - 1] = new String(recData, 0, len);
                StaticObj.PrintOut("load " + filename + " - " + rc[i - 1]);
            }
            rec.closeRecordStore();
            return rc;
        } catch (Exception e) {
            StaticObj.PrintOut("Loi LOad record set");
            e.printStackTrace();
            try {
                if (rec != null) {
                    rec.closeRecordStore();
                }
            } catch (Exception ex) {
            }
            return null;
        }
    }

    public static void deleteRecStore(String filename) {
        // listRecordStores gives null when the suite has no stores, and deletion is then skipped;
        // a failed delete, such as an unknown name, is silently ignored.
        if (RecordStore.listRecordStores() != null) {
            try {
                RecordStore.deleteRecordStore(filename);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deleting first resets record numbering, which is what lets loadRMS fetch the same strings by
     * ids 1..n.
     */
    public static void saveRMS(String filename, String[] rc) {
        try {
            // xoa cu
            deleteRecStore(filename);

            RecordStore rec;
            rec = RecordStore.openRecordStore(filename, true);
            byte[] data;
            for (int i = 0; i < rc.length; i++) {
                data = rc[i].getBytes();
                rec.addRecord(data, 0, data.length);
                StaticObj.PrintOut("save " + filename + " - " + i + " " + rc[i]);
            }
            rec.closeRecordStore();
        } catch (Exception e) {
            StaticObj.PrintOut("Loi Save record set");
        }
    }

    /**
     * Unlike deleteRecStore, this logs a message when the delete throws.
     */
    public static void clearRecordBoard(String recordName) {
        try {
            RecordStore.deleteRecordStore(recordName);
        } catch (Exception e) {
            StaticObj.PrintOut("Khong ton tai rcst");
        }
    }
}
