package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.obd.ui.SignedRecord;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CodingBackupStoreTest {
    @Test
    public void backupKeepsEachCodingOnceAndDetectsAChangedValue() {
        Context c = RuntimeEnvironment.getApplication();
        SignedRecord first = CodingBackupStore.createRecord(1000L, "1D4GP00R55B123456", "7E0", 0xF190, Arrays.asList(0x0A, 0xFF));
        assertTrue(first.verify());
        assertEquals(1, CodingBackupStore.appendMissingRecords(c, Collections.singletonList(first)));
        // Same coding read again later: not stored twice.
        SignedRecord again = CodingBackupStore.createRecord(9000L, "1D4GP00R55B123456", "7E0", 0xF190, Arrays.asList(0x0A, 0xFF));
        assertEquals(0, CodingBackupStore.appendMissingRecords(c, Collections.singletonList(again)));
        List<SignedRecord> stored = CodingBackupStore.loadRecords(c);
        assertEquals(Collections.singletonList(first), stored);
        assertTrue(stored.get(0).verify());
        SignedRecord edited = new SignedRecord(first.timestamp, first.vin, first.header, first.pid, "0AFE", first.sha);
        assertFalse(edited.verify());
    }
}
