package com.meldarel.obd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.obd.ui.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PwfUpdateProviderTest {

    @Test
    public void servesTheDownloadedApkReadOnlyAtOneUri() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PwfUpdateProvider.class, c.getPackageName() + ".pwfupdates");
        File apk = UpdateManager.getUpdateFile(c);
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[] {'P', 'K', 3, 4});
        }
        ContentResolver resolver = c.getContentResolver();
        Uri uri = Uri.parse("content://" + c.getPackageName() + ".pwfupdates/update.apk");
        assertEquals("application/vnd.android.package-archive", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(4, cursor.getLong(cursor.getColumnIndex("_size")));
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            byte[] read = new byte[4];
            assertEquals(4, in.read(read));
            assertArrayEquals(new byte[] {'P', 'K', 3, 4}, read);
        }
        for (Uri other : new Uri[] {Uri.parse("content://" + c.getPackageName() + ".pwfupdates/other.apk"),
                Uri.parse("content://" + c.getPackageName() + ".pwfupdates/update.apk?x=1")}) {
            try {
                resolver.openInputStream(other);
                fail("served " + other);
            } catch (IllegalArgumentException expected) {
                // only /update.apk without a query is served
            }
        }
        try {
            resolver.openOutputStream(uri);
            fail("opened for writing");
        } catch (IllegalArgumentException expected) {
            // read only
        }
    }
}
