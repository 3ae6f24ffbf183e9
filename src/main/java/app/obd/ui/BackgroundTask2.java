/*
 * Runs one short job chosen by the kind number given at construction, on whatever thread executes
 * it. Each branch casts target to the type it expects, so a kind paired with the wrong target
 * fails with ClassCastException. The jobs include startup cleanup of offline voice files and their
 * preferences, a Bluetooth connect timeout, scrolling, animating and navigating views and
 * activities, reconnecting the OBD service, loading radar data, a polling loop, an emoji font load
 * and lifecycle events. Both fields are final and no branch stores state in this object.
 */
package app.obd.ui;

import app.dispatch.TypedHolder;
import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldarel.obd.AutoLinkApp;
import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.ObdService;
import com.meldarel.obd.RadarService;
import com.meldarel.obd.TelegramAssistantService;

import java.io.File;
import java.nio.MappedByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.maplibre.android.maps.MapView;

public final class BackgroundTask2 implements Runnable {
    /**
     * Selects the branch in run; negative values and values above 17 fall through to the default
     * MapView branch.
     */
    public final int kind;

    /**
     * Object the chosen branch acts on; its runtime type must match the cast in that branch.
     */
    public final Object target;

    public BackgroundTask2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AutoLinkApp app = (AutoLinkApp) this.target;
                int startupState = AutoLinkApp.DEFAULT_VALUE;
                // A failure to prepare the service controller is swallowed so the voice cleanup
                // below still runs.
                try {
                    ServiceController.shared.prepare(app);
                } catch (Exception ignored) {
                }

                Intrinsics.checkNotNullParameter(app, "c");
                try {
                    // Deletes the voices directory under the app files dir entry by entry, using a
                    // BOTTOM_UP walk; when the directory is absent nothing is walked, and any
                    // exception is swallowed so the preference cleanup still happens.
                    File voicesDir = new File(app.getFilesDir(), "voices");
                    if (!voicesDir.exists()) voicesDir = null;
                    if (voicesDir != null) {
                        s1.i_2 walk = new s1.i_2(voicesDir, s1.j_2.BOTTOM_UP);
                        Iterator it = new A1.b_2(walk);
                        boolean ok = true;
                        while (it.hasNext()) {
                            File f = (File) it.next();
                            boolean deleted = f.delete();
                            if (!deleted && f.exists()) {
                                ok = false;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }

                // Collects preferences whose key starts with voice- and whose value is a String
                // starting with offline:, both case-sensitive; for example voice-x=offline:a is
                // collected, while voice-y=online and non-String values are skipped.
                TypedHolder keyPattern = Prefs.cache;
                SharedPreferences prefs = Prefs.getPrefs(app);
                Map all = prefs.getAll();
                Intrinsics.checkNotNullExpressionValue(all, "getAll(...)");
                LinkedHashMap result = new LinkedHashMap();
                for (Object entry : all.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    String key = (String) e.getKey();
                    Object value = e.getValue();
                    Intrinsics.checkNotNull(key);
                    if (!StringsKt.startsWith(key, "voice-", false)) continue;
                    String str = value instanceof String ? (String) value : null;
                    if (str != null && StringsKt.startsWith(str, "offline:", false)) {
                        result.put(e.getKey(), e.getValue());
                    }
                }
                // Collected keys are overwritten with an empty string rather than removed; when
                // none match no editor is opened, and apply() writes asynchronously.
                Set keysToClear = result.keySet();
                if (!keysToClear.isEmpty()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    for (Object k : keysToClear) {
                        editor.putString((String) k, "");
                    }
                    editor.apply();
                }
                return;
            }

            case 1: {
                // Connect timeout: after 12 seconds a socket that is still not connected is
                // closed, and interruption or close errors are ignored.
                BluetoothSocket socket = (BluetoothSocket) this.target;
                try {
                    Thread.sleep(12000L);
                    if (!socket.isConnected()) {
                        socket.close();
                    }
                } catch (Exception ignored) {
                }
                return;
            }

            case 2:
                ((u1.a_2) this.target).a();
                return;

            case 3: {
                // Passes the application context, not the activity itself, to showPending.
                Activity activity = (Activity) this.target;
                Handler handler = ImportantPopupManager.mainHandler;
                Context appContext = activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
                ImportantPopupManager.showPending(appContext);
                return;
            }

            case 4: {
                int zero = com.meldarel.obd.LicenseActivity.ZERO;
                // Scrolls the target back to its top-left corner.
                ScrollView scrollView = (ScrollView) this.target;
                scrollView.scrollTo(0, 0);
                return;
            }

            case 5: {
                int zero = com.meldarel.obd.LicenseActivity.ZERO;
                LicenseActivity activity2 = (LicenseActivity) this.target;
                // Navigation is skipped when the activity is already finishing, so goToMain never
                // runs on a closing screen.
                if (!activity2.isFinishing()) {
                    activity2.goToMain();
                }
                return;
            }

            case 6: {
                List currentData = com.meldarel.obd.MainActivity.PRIMARY_PIDS;
                IconView iconView = (IconView) this.target;
                // Resets the icon's rotation to zero degrees.
                iconView.setRotation(0.0f);
                return;
            }

            case 7: {
                TextView textView = (TextView) this.target;
                // Does nothing while the view is detached or has no measured width; otherwise it
                // plays a 300 ms animation from 0 to 1 through the reveal listener.
                if (!textView.isAttachedToWindow() || textView.getWidth() <= 0) return;
                // True when the layout direction equals View.LAYOUT_DIRECTION_RTL, which is 1.
                boolean rtl = textView.getLayoutDirection() == 1;
                android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setDuration(300L);
                animator.setInterpolator(ViewAnimHelper.getInterpolator());
                animator.addUpdateListener(new ViewRevealListener(textView, rtl));
                animator.addListener(new AnimatorResetListener(textView, 1));
                animator.start();
                return;
            }

            case 8: {
                View view = (View) this.target;
                int w = view.getWidth();
                int h = view.getHeight();
                // Asks the parents to bring the view's whole bounds, from 0,0 to width,height in
                // its own coordinates, on screen; false allows a non-immediate scroll.
                android.graphics.Rect rect = new android.graphics.Rect(0, 0, w, h);
                view.requestRectangleOnScreen(rect, false);
                return;
            }

            case 9:
                // Runs the session on the calling thread.
                ObdSession.runSession((ObdSession) this.target);
                return;

            case 10: {
                ObdService service = (ObdService) this.target;
                // Connects only when the service has not been stopped and no session or socket is
                // active, which avoids opening a second connection.
                if (!service.stopped && AppState.session == null && AppState.socket == null) {
                    service.connect();
                }
                return;
            }

            case 11: {
                ForegroundTracker flag = (ForegroundTracker) this.target;
                // Marks the tracker as no longer in the foreground.
                flag.foreground = false;
                return;
            }

            case 12: {
                boolean used = RadarService.running;
                RadarDataStore store = RadarDataStore.instance;
                Context appContext = ((RadarService) this.target).getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
                // Loads the radar dataset with the service's application context.
                store.loadDataset(appContext);
                return;
            }

            case 13: {
                int interval = TelegramAssistantService.DEFAULT_STATE;
                TelegramAssistantService service = (TelegramAssistantService) this.target;
                // Runs the polling loop on the calling thread; this branch returns only when
                // pollLoop does.
                service.pollLoop();
                return;
            }

            case 14:
                androidx.activity.c.a((androidx.activity.c) this.target);
                return;

            case 15: {
                androidx.emoji2.text.n_2 loader = (androidx.emoji2.text.n_2) this.target;

                // Stop early if the callback has already been cleared.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }

                try {
                    t.g_2 info = loader.c();
                    int status = info.e;

                    if (status == 2) {
                        synchronized (loader.d) {
                        }
                    }

                    // Any status other than 0 is thrown here and ends up in the catch below, which
                    // reports it through loader.h.
                    if (status != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                    }

                    C1.x_2 repo;
                    try {
                        int traceId = s.i_2.a;
                        // Two nested trace sections are opened and each is closed in its own
                        // finally block, so they stay balanced even when loading fails.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.a;
                        Typeface typeface = p.g_2.a.b(context, new t.g_2[]{info}, 0);
                        MappedByteBuffer buffer = x0.W_2.e(loader.a, info.a);

                        // A missing buffer or typeface aborts with an exception that reaches the
                        // failure branch.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }

                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            E.b_2 metadata = app.core.FontMetadataReader.readMetadata(buffer);
                            repo = new C1.x_2(typeface, metadata);
                        } finally {
                            int traceId3 = s.i_2.a;
                            Trace.endSection();
                        }
                    } finally {
                        int traceId4 = s.i_2.a;
                        Trace.endSection();
                    }

                    // The repository is delivered only if loader.h is still set at this moment;
                    // loader.b() is called after success and after failure alike.
                    synchronized (loader.d) {
                        app.core.A4 callback = loader.h;
                        if (callback != null) {
                            callback.b(repo);
                        }
                    }
                    loader.b();

                } catch (Throwable error) {
                    synchronized (loader.d) {
                        app.core.A4 callback = loader.h;
                        if (callback != null) {
                            callback.a(error);
                        }
                    }
                    loader.b();
                }
                return;
            }

            case 16: {
                androidx.lifecycle.E_2 registry = (androidx.lifecycle.E_2) this.target;
                Intrinsics.checkNotNullParameter(registry, "this$0");
                int activeCount = registry.b;
                androidx.lifecycle.w_2 lifecycle = registry.f;
                // ON_PAUSE is emitted when b is zero and c is set; ON_STOP follows only when a is
                // also zero and c is set, after which d is set. With a and b both 0, both events
                // are sent in that order.
                if (activeCount == 0) {
                    registry.c = true;
                    lifecycle.e(androidx.lifecycle.n_2.ON_PAUSE);
                }
                if (registry.a == 0 && registry.c) {
                    lifecycle.e(androidx.lifecycle.n_2.ON_STOP);
                    registry.d = true;
                }
                return;
            }

            // This kind does nothing.
            case 17:
                return;

            default: {
                // Every kind not listed above treats target as a MapView.
                MapView mapView = (MapView) this.target;
                MapView.a(mapView);
                return;
            }
        }
    }
}
