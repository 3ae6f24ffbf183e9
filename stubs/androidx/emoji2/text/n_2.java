// Stand-in for androidx.emoji2's font-request metadata loader, which the app calls by this short
// name (a name of the app's own shrunk build; the served emoji2 AAR has no such class): a(callback)
// keeps the callback and runs the app's loading job (app.obd.ui.BackgroundTask2 kind 15) on the
// executor; c() asks the platform's font provider for the emoji font; b() drops the callback.
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

import app.core.A4;
import app.obd.ui.BackgroundTask2;

public final class n_2 {
    public final Context a;
    public final Object d = new Object();
    public Executor f;
    public A4 h;
    private final FontRequest request;

    public n_2(Context context, FontRequest request) {
        this.a = context;
        this.request = request;
    }

    public void a(A4 callback) {
        Executor executor;
        synchronized (d) {
            h = callback;
            executor = f;
        }
        Runnable load = new BackgroundTask2(15, this);
        if (executor != null) {
            executor.execute(load);
        } else {
            new Thread(load, "EmojiCompatInitializer").start();
        }
    }

    public void b() {
        synchronized (d) {
            h = null;
        }
    }

    public t.g_2 c() throws PackageManager.NameNotFoundException {
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(a, null, request);
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return new t.g_2(fonts[0].getUri(), fonts[0].getResultCode());
    }
}
