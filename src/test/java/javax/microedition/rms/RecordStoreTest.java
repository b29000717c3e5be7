/*
 * Checks RecordStore over a temporary directory: no stores at first, a missing store fails to open
 * without create, records keep their ids across reopening, and names differing in case are
 * separate stores.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordStoreTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void recordsSurviveReopeningAndMissingStoreFails() throws Exception {
        // storageDir is static; it points the store at this test's folder.
        RecordStore.storageDir = dir.getRoot();
        assertNull(RecordStore.listRecordStores());
        try {
            RecordStore.openRecordStore("speed", false);
            fail();
        } catch (IOException expected) {
        }
        RecordStore rs = RecordStore.openRecordStore("levelCVersion2", true);
        // Offset 1, length 2 stores {7, 8}; ids start at 1.
        assertEquals(1, rs.addRecord(new byte[] {0, 7, 8}, 1, 2));
        rs.setRecord(1, new byte[] {5}, 0, 1);
        assertEquals(2, rs.addRecord(new byte[] {6}, 0, 1));
        rs.closeRecordStore();
        // This lowercase name creates a second store, so two are listed and deleting the first
        // leaves only it.
        RecordStore.openRecordStore("levelcversion2", true).addRecord(new byte[] {1}, 0, 1);

        RecordStore again = RecordStore.openRecordStore("levelCVersion2", false);
        assertEquals(2, again.getNumRecords());
        assertArrayEquals(new byte[] {5}, again.getRecord(1));
        assertArrayEquals(new byte[] {6}, again.getRecord(2));
        assertEquals(2, RecordStore.listRecordStores().length);

        RecordStore.deleteRecordStore("levelCVersion2");
        assertEquals("levelcversion2", RecordStore.listRecordStores()[0]);
    }
}
