/*
 * Holds the process-wide camera dataset in the static volatile field data. loadDataset fills it
 * once from radar-eg.csv in app storage, falling back to the bundled asset and then to a dataset
 * built from j1.r.a. saveDataset parses new CSV text, rejects a large shrink, writes the file
 * atomically, then swaps data and stores the etag. startUpdate launches a background thread only
 * when the updating flag was false.
 */
package app.obd.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AtomicFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.SpeedLimitCsvParser;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import app.update.BackgroundTask2;

public final class RadarDataStore {

    public static final RadarDataStore instance = new RadarDataStore();

    /**
     * startUpdate sets this and never clears it, so no further thread starts until the flag is
     * false again.
     */
    public static final AtomicBoolean updating = new AtomicBoolean(false);

    /**
     * Volatile so a dataset swapped in by saveDataset or loadDataset is visible to other threads
     * without locking.
     */
    public static volatile RadarDataset data = new RadarDataset(j1.r.a);

    public static volatile boolean loaded;

    public static final void saveDataset(Context c, String csv, String etag) throws IOException {
        Intrinsics.checkNotNullParameter(c, "c");
        RadarDataset newData = SpeedLimitCsvParser.parseSpeedCsv(csv);
        // refuse an update that drops more than a fifth of the known cameras
        if (!(data.cameras.isEmpty()) && newData.cameras.size() < data.cameras.size() * 0.80) {
            throw new IllegalArgumentException("Unexpected country-wide data loss");
        }

        // The parse and the size check come before the write, so a rejected update leaves the
        // file, data and etag unchanged.
        AtomicFile file = new AtomicFile(new File(c.getFilesDir(), "radar-eg.csv"));
        FileOutputStream stream = file.startWrite();
        try {
            byte[] bytes = csv.getBytes(B1.a_2.a);
            stream.write(bytes);
            file.finishWrite(stream);
        } catch (Exception e) {
            // failWrite discards the partial write so the previous file stays in place, and the
            // error is then rethrown to the caller.
            file.failWrite(stream);
            throw e;
        }

        // data and the etag change only after finishWrite has succeeded.
        data = newData;
        SharedPreferences.Editor editor = getPrefs(c).edit();
        editor.putString("etag", etag);
        editor.apply();
    }

    public static SharedPreferences getPrefs(Context c) {
        Intrinsics.checkNotNullParameter(c, "c");
        // Mode 0 is Context.MODE_PRIVATE.
        return c.getSharedPreferences("radar-eg", 0);
    }

    public static final void startUpdate(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context appCtx = context.getApplicationContext();
        if (!updating.compareAndSet(false, true)) {
            return;
        }
        new Thread(new BackgroundTask2(appCtx, 7), "radar-eg-update").start();
    }

    /**
     * synchronized together with the loaded check, so concurrent callers parse at most once and
     * later calls return at once.
     */
    public final synchronized void loadDataset(Context c) {
        Intrinsics.checkNotNullParameter(c, "c");
        if (loaded) return;

        RadarDataset newDataset = null;

        try {
            AtomicFile file = new AtomicFile(new File(c.getFilesDir(), "radar-eg.csv"));
            String text;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.openRead(), B1.a_2.a), 8192)) {
                text = TextStreamsKt.readText(reader);
            }
            newDataset = SpeedLimitCsvParser.parseSpeedCsv(text);
        } catch (Exception e) {
            // fall back to the bundled asset when the downloaded file is missing or unreadable
            getPrefs(c).edit().remove("etag").apply();
            // The stored etag was dropped just above because it belonged to the downloaded file
            // that could not be read.
            try {
                InputStream is = c.getAssets().open("radar-eg.csv");
                String text;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, B1.a_2.a), 8192)) {
                    text = TextStreamsKt.readText(reader);
                }
                newDataset = SpeedLimitCsvParser.parseSpeedCsv(text);
            } catch (Exception ex) {
                newDataset = new RadarDataset(j1.r.a);
            }
        }

        data = newDataset;
        // Set even when both sources failed, so loading is not retried in this process.
        loaded = true;
    }
}
