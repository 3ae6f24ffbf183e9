/*
 * Runs one of many small jobs chosen by the integer kind, on two Object slots that each branch
 * casts to the argument types it expects. The jobs include speaking gauge alerts, pumping
 * Bluetooth and USB serial bytes into reader queues, tearing down a floating overlay, and turning
 * licence and password-recovery results into user-facing text. Other jobs finish scheduled jobs,
 * import and export files through content URIs, and forward map-library callbacks. Several kinds
 * work in pairs: a worker kind does blocking I/O, then posts a new instance with a follow-up kind
 * to the main thread (11→12, 14→15, 17→18). The byte pumps end by queuing -1 so their readers can
 * stop.
 */
package app.update;

import app.core.RenewalNotifier;
import app.obd.ui.ActivityResultTask;
import app.obd.ui.AlertManager;
import app.obd.ui.AlertSoundPlayer;
import app.obd.ui.AssistantHelper;
import app.obd.ui.BluetoothLink;
import app.obd.ui.CarItem;
import app.obd.ui.CoolingDownRegistry;
import app.obd.ui.GaugeConfig;
import app.obd.ui.LicenseApi;
import app.obd.ui.LicenseStatusCallback;
import app.obd.ui.OverlayManager;
import app.obd.ui.RequestException;
import app.obd.ui.SensorTable;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.SupportChatNotifier;
import app.obd.ui.TaskRunnable;
import app.obd.ui.Translator;
import app.obd.ui.TripReportSender;
import app.obd.ui.UsbSerialConnection;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.VoiceAnnouncer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AtomicFile;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.MaintenanceReminderJob;
import com.meldarel.obd.PasswordRecoveryActivity;
import com.meldarel.obd.RadarSettingsActivity;
import com.meldarel.obd.SubscribeActivity;
import com.meldarel.obd.SubscriptionResourcesActivity;
import com.meldarel.obd.SupportChatActivity;
import com.meldarel.obd.SupportChatJob;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import callbacks.Transform;

import errors.UnreachableStateException;


import fonts.FontCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import models.Outcomes;

import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineManager$getOfflineRegion$1;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegion$delete$1;
import org.maplibre.android.offline.OfflineRegion$invalidate$1;
import org.maplibre.android.offline.OfflineRegion$setObserver$1;
import org.maplibre.android.offline.OfflineRegion$updateMetadata$1;
import org.maplibre.android.offline.OfflineRegionError;
import org.maplibre.android.offline.OfflineRegionStatus;
import org.maplibre.android.snapshotter.MapSnapshot;
import org.maplibre.android.snapshotter.MapSnapshotter;

import app.core.FileHasher;
import app.core.InputValidation;
import app.core.ServiceStopper;

import runtime.BooleanHolder;

import text.Strings;

import util.MathUtils;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind},
 * on the two objects it was created with.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Branch selector read by run(); the first constructor always sets 17, and the second stores
     * whatever the caller passes.
     */
    public final int kind;
    /**
     * Second argument slot; for kind 17 it holds the Context, and for the paired follow-up kinds
     * it carries the worker's result.
     */
    public final Object second;
    /**
     * First argument slot; most branches keep the owning activity, service or callback here.
     */
    public final Object first;

    /**
     * Builds the trip-report sending task (kind 17), placing the context in second and the
     * callback in first, the slots that branch reads.
     */
    public BackgroundTask(Context context, Transform callback) {
        this.kind = 17;
        this.second = context;
        this.first = callback;
    }

    /**
     * Note the argument order: first object, then kind, then second object; for example new
     * BackgroundTask(activity, 12, bytes) gives first = activity and second = bytes.
     */
    public BackgroundTask(Object object, int n2, Object object2) {
        this.kind = n2;
        this.first = object;
        this.second = object2;
    }

    @Override
    public final void run() {
        // Every branch casts first and second without checks, so a kind paired with the wrong
        // object types fails with ClassCastException when run.
        switch (this.kind) {
            case 0: {
                // On API 28 and above the main-looper handler comes from AsyncHandlers.create;
                // older releases use a plain Handler on the main looper.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.create(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // nextInt(1000) yields 0 to 999, so the total delay below falls between 5000 and
                // 5999 ms.
                int delay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new BackgroundTask2((Context) this.second, 0), delay + 5000);
                return;
            }
            case 1: {
                String activeKey = AlertManager.activeGaugeId;
                GaugeConfig gauge = (GaugeConfig) this.first;
                // Only the gauge currently marked active in AlertManager may alert; a task for any
                // other gauge does nothing.
                if (Intrinsics.areEqual(activeKey, gauge.uuid)) {
                    LinkedHashMap lastAlertTimes = CoolingDownRegistry.cooldownUntil;
                    // The cooldown is checked per gauge uuid against elapsedRealtime, which counts
                    // from boot and is not moved by wall-clock changes.
                    if (!CoolingDownRegistry.isCoolingDown(gauge.uuid, SystemClock.elapsedRealtime())) {
                        AlertSoundPlayer player = AlertManager.activePopup;
                        // The sound plays only while an alert popup exists; speech below does not
                        // depend on it.
                        if (player != null) {
                            player.playNext();
                        }
                        VoiceAnnouncer announcer = VoiceAnnouncer.INSTANCE;
                        CarItem car = (CarItem) this.second;
                        Context context = car.context;
                        // Speech is given only for gauges with spokenAlert set, and only once the
                        // active-gauge and cooldown checks above have passed.
                        if (gauge.spokenAlert) {
                            boolean english = Translator.translationEnabled;
                            // When no translated title is available, the label falls back to the
                            // sensor description looked up by the gauge's pid.
                            String label = Translator.translateNullable(gauge.title);
                            if (label == null) {
                                ArrayList sensors = SensorTable.sensors;
                                label = SensorTable.describe(gauge.pid);
                            }
                            boolean demo = car.demo;
                            // The demo prefix is added for demo cars only, and the English text
                            // gets its own matching prefix.
                            String demoPrefix = demo ? "\u062a\u0646\u0628\u064a\u0647 \u062a\u062c\u0631\u064a\u0628\u064a. "
                                    : "";
                            // A negative side selects the low wording; zero or positive selects
                            // the high wording, so side = -1 yields "Low " in the English text.
                            int side = car.side;
                            // Two texts are handed over, the escaped-string text and an English
                            // one built with Translator.toEnglish(label), together with the flag
                            // value 16.
                            VoiceAnnouncer.speakWithFlags(announcer, context,
                                    Strings.concat(demoPrefix, "\u062a\u0646\u0628\u064a\u0647 ",
                                            side < 0 ? "\u0627\u0646\u062e\u0641\u0627\u0636 "
                                                    : "\u0627\u0631\u062a\u0641\u0627\u0639 ", label),
                                    Strings.concat(demo ? "Demo alert. " : "", side < 0 ? "Low " : "High ",
                                            Translator.toEnglish(label)), 16);
                        }
                    }
                }
                return;
            }
            case 2: {
                BluetoothSocket socket = (BluetoothSocket) this.first;
                BluetoothLink link = (BluetoothLink) this.second;
                try {
                    InputStream inputStream = socket.getInputStream();
                    // The closed flag is checked before each byte, so closing the link takes
                    // effect only after the read in progress returns.
                    while (!link.closed) {
                        int read = inputStream.read();
                        // A negative read means end of stream; the return still runs the finally
                        // block, so the -1 marker is queued then too.
                        if (read < 0) {
                            return;
                        }
                        // InputStream.read returns values 0 to 255 for data, so data values never
                        // collide with the -1 end marker.
                        link.queue.put(read);
                    }
                } catch (Exception e) {
                } finally {
                    // -1 tells the reader that the stream has ended
                    link.queue.offer(Integer.valueOf(-1));
                }
                return;
            }
            case 3: {
                WindowManager windowManager = (WindowManager) this.first;
                Context context = (Context) this.second;
                // The drop target and the bubble are removed even when the app is left running.
                OverlayManager.animateOut(windowManager);
                OverlayManager.removeOverlay(context);
                // The setting defaults to true, so when it was never saved, dropping the bubble
                // also closes the app.
                if (VehicleProfiles.getPrefs(context).getBoolean("bubbleDropClosesApp", true)) {
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNull(applicationContext);
                    // Services are stopped before the app tasks are finished, using the
                    // application context because the passed context may belong to something being
                    // torn down.
                    ServiceStopper.stopAllServices(applicationContext, true);
                    // Any exception from ActivityManager is ignored so that the closing toast is
                    // still shown.
                    try {
                        ActivityManager activityManager = applicationContext.getSystemService(ActivityManager.class);
                        if (activityManager != null) {
                            Iterable<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                            if (appTasks != null) {
                                for (ActivityManager.AppTask task : appTasks) {
                                    task.finishAndRemoveTask();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    boolean english = Translator.translationEnabled;
                    // Length 0 is Toast.LENGTH_SHORT; the English text is chosen when translation
                    // is enabled, otherwise the escaped text.
                    Toast.makeText(applicationContext,
                            Translator.translationEnabled ? "CarMate closed"
                                    : "\u062a\u0645 \u0625\u063a\u0644\u0627\u0642 CarMate", 0)
                            .show();
                }
                return;
            }
            case 4: {
                ViewManager viewManager = (WindowManager) this.first;
                View view = (View) this.second;
                try {
                    // Any exception from removeView, such as for a view already detached, is
                    // ignored so a repeated removal does not propagate.
                    viewManager.removeView(view);
                } catch (Exception e) {
                }
                return;
            }
            case 5: {
                LicenseActivity activity = (LicenseActivity) this.first;
                View modeGroup = activity.modeGroup;
                if (modeGroup != null) {
                    // Aims to leave 48 dp above the mode group, clamped at 0; for example top =
                    // 100 px with dp(48) = 144 px gives -44, so the scroll goes to 0.
                    int top = modeGroup.getTop() - activity.dp(48);
                    int scrollY = top < 0 ? 0 : top;
                    ((ScrollView) this.second).smoothScrollTo(0, scrollY);
                }
                return;
            }
            case 6: {
                JSONObject response = (JSONObject) this.first;
                LicenseStatusCallback callback = (LicenseStatusCallback) this.second;
                SubscriptionManager manager = SubscriptionManager.INSTANCE;
                // A null response means no reply was obtained, which is reported as a connection
                // failure rather than a server refusal.
                if (response == null) {
                    callback.invoke(Boolean.FALSE,
                            SubscriptionManager.localize("\u062a\u0639\u0630\u0651\u0631 \u0627\u0644\u0648\u0635\u0648\u0644 \u0625\u0644\u0649 \u0627\u0644\u062e\u0627\u062f\u0645\u061b \u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649",
                                    "Cannot reach the server; check the internet and retry"));
                } else if (response.optBoolean("success")) {
                    // app must have been initialised before this runs; otherwise an
                    // uninitialised-property exception is thrown.
                    Application app = SubscriptionManager.app;
                    if (app == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    // A successful redemption clears the trialAccount flag before the success
                    // message is built.
                    SubscriptionManager.getPrefs(app).edit().remove("trialAccount").apply();
                    // seconds_added wins when present and not null; otherwise days_added is
                    // converted, so days_added = 1.5 gives 129600 seconds.
                    long seconds = response.has("seconds_added") && !response.isNull("seconds_added")
                            ? response.optLong("seconds_added")
                            : (long) (response.optDouble("days_added", 0.0) * 86400);
                    Boolean succeeded = Boolean.TRUE;
                    String message;
                    if (response.optBoolean("lifetime")) {
                        message = SubscriptionManager.localize("\u062a\u0645! \u0623\u0635\u0628\u062d \u062d\u0633\u0627\u0628\u0643 \u0645\u062f\u0649 \u0627\u0644\u062d\u064a\u0627\u0629",
                                "Done! Your account is now lifetime");
                    } else {
                        String prefix = SubscriptionManager.localize("\u062a\u0645\u062a \u0625\u0636\u0627\u0641\u0629 ", "Done! Added ");
                        boolean english = Translator.translationEnabled;
                        boolean englishDuration = Translator.translationEnabled;
                        // Negative seconds are clamped to 0 before dividing by 60, so 129600
                        // seconds is passed as 2160 minutes to formatDuration.
                        message = Strings.concat(prefix,
                                AssistantHelper.formatDuration(MathUtils.coerceAtLeast(seconds, 0L) / 60, englishDuration),
                                SubscriptionManager.localize(" \u0625\u0644\u0649 \u062d\u0633\u0627\u0628\u0643", " to your account"));
                    }
                    callback.invoke(succeeded, message);
                    // Revalidation of the stored key runs only after the callback has received the
                    // success result.
                    manager.revalidateStoredKey();
                } else {
                    Boolean failed = Boolean.FALSE;
                    // optString returns an empty string for a missing key, so toLocalizedMessage
                    // may receive empty code and message.
                    String errorCode = response.optString("error_code");
                    String message = response.optString("message");
                    boolean english = Translator.translationEnabled;
                    callback.invoke(failed, InputValidation.toLocalizedMessage(errorCode, message, Translator.translationEnabled));
                }
                return;
            }
            case 7: {
                MainActivity activity = (MainActivity) this.second;
                int index = activity.selectedTab - 2;
                // The strip is scrolled 32 dp per tab beyond the second; selectedTab = 5 gives 3 ×
                // 32 = 96 dp, and tabs 0 to 2 give 0.
                int scrollX = activity.dpToPx((index < 0 ? 0 : index) * 32);
                ((HorizontalScrollView) this.first).smoothScrollTo(scrollX, 0);
                return;
            }
            case 8: {
                JobService job = (MaintenanceReminderJob) this.first;
                JobParameters params = (JobParameters) this.second;
                int defaultValue = MaintenanceReminderJob.defaultValue;
                try {
                    // Maintenance notifications are synced first, then renewals, within the same
                    // job run.
                    AssistantHelper.deliveryStore.syncMaintenanceNotifications(job, true);
                    // Job 2301 also carries the licence renewals that VehicleToolsActivity schedules.
                    RenewalNotifier.notifyRenewals(job);
                } catch (JSONException e) {
                    // A JSON failure is rethrown as unchecked, but the finally block has already
                    // reported the job finished.
                    throw new RuntimeException(e);
                } finally {
                    // The job is always reported finished, with false meaning JobScheduler should
                    // not reschedule it.
                    job.jobFinished(params, false);
                }
                return;
            }
            case 9: {
                int maxAttempts = PasswordRecoveryActivity.FLAG_NONE;
                PasswordRecoveryActivity activity = (PasswordRecoveryActivity) this.first;
                // Nothing is shown once the activity is finishing, since its status view is going
                // away.
                if (!activity.isFinishing()) {
                    TextView statusView = activity.status;
                    // status is assigned later than construction; if it is still unset, an
                    // uninitialised-property exception is thrown.
                    if (statusView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                    Serializable outcome = (Serializable) this.second;
                    // A failure (i1.b_2) becomes null and falls through to the server-unavailable
                    // text; TRUE means the password changed and FALSE means the code was rejected.
                    Boolean changed = (Boolean) (!(outcome instanceof i1.b_2) ? outcome : null);
                    String text;
                    if (Intrinsics.areEqual(changed, Boolean.TRUE)) {
                        text = PasswordRecoveryActivity.localized("\u062a\u0645 \u062a\u063a\u064a\u064a\u0631 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631. \u064a\u0645\u0643\u0646\u0643 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644.",
                                "Password changed. You can now sign in.");
                    } else if (Intrinsics.areEqual(changed, Boolean.FALSE)) {
                        text = PasswordRecoveryActivity.localized("\u0631\u0627\u062c\u0639 \u0631\u0645\u0632 \u0627\u0644\u0627\u0633\u062a\u0639\u0627\u062f\u0629 \u0648\u0635\u0644\u0627\u062d\u064a\u062a\u0647",
                                "Check the recovery code and expiry");
                    } else {
                        // After the TRUE and FALSE checks, changed can only be null here, so the
                        // server-unavailable text is used.
                        if (changed != null) {
                            throw new UnreachableStateException();
                        }
                        text = PasswordRecoveryActivity.localized("\u062a\u0639\u0630\u0631 \u0627\u0644\u0648\u0635\u0648\u0644 \u0625\u0644\u0649 \u0627\u0644\u062e\u0627\u062f\u0645",
                                "Server unavailable");
                    }
                    statusView.setText(text);
                }
                return;
            }
            case 10: {
                RadarSettingsActivity activity = (RadarSettingsActivity) this.first;
                Uri target = (Uri) this.second;
                int defaultValue = RadarSettingsActivity.DEFAULT_VALUE;
                // success stays true only if both reading the CSV and writing it to the target
                // complete without an exception.
                boolean success = true;
                try {
                    byte[] bytes;
                    // Prefer the saved copy; fall back to the bundled asset.
                    try {
                        // AtomicFile.openRead reads the saved radar-eg.csv in the app's files
                        // directory.
                        FileInputStream stream = new AtomicFile(new File(activity.getFilesDir(), "radar-eg.csv")).openRead();
                        try {
                            Intrinsics.checkNotNull(stream);
                            bytes = ByteStreamsKt.readBytes(stream);
                        } catch (Throwable throwable) {
                            // closeFinally closes the stream and attaches any close failure to the
                            // exception being rethrown, as try-with-resources would.
                            CloseableKt.closeFinally(stream, throwable);
                            throw throwable;
                        }
                        CloseableKt.closeFinally(stream, null);
                    } catch (Exception exception) {
                        InputStream stream = activity.getAssets().open("radar-eg.csv");
                        try {
                            Intrinsics.checkNotNull(stream);
                            bytes = ByteStreamsKt.readBytes(stream);
                        } catch (Throwable throwable) {
                            CloseableKt.closeFinally(stream, throwable);
                            throw throwable;
                        }
                        CloseableKt.closeFinally(stream, null);
                    }
                    OutputStream output = activity.getContentResolver().openOutputStream(target);
                    // openOutputStream may return null; that is turned into an exception so the
                    // export is reported as failed.
                    if (output == null) {
                        throw new IllegalStateException("No output");
                    }
                    try {
                        output.write(bytes);
                    } catch (Throwable throwable) {
                        CloseableKt.closeFinally(output, throwable);
                        throw throwable;
                    }
                    CloseableKt.closeFinally(output, null);
                } catch (Exception exception) {
                    success = false;
                }
                // The outcome is handed to ActivityResultTask with code 2 on the UI thread,
                // whether or not the export succeeded.
                activity.runOnUiThread(new ActivityResultTask(2, activity, success));
                return;
            }
            case 11: {
                SubscribeActivity activity = (SubscribeActivity) this.first;
                Uri uri = (Uri) this.second;
                int defaultCode = SubscribeActivity.defaultCode;
                Object result;
                try {
                    result = activity.compressReceipt(uri);
                } catch (Throwable throwable) {
                    // Any failure of compressReceipt is wrapped with its throwable in i1.b_2
                    // instead of propagating.
                    result = new i1.b_2(throwable);
                }
                // A wrapped failure becomes null bytes, which kind 12 reports as an image that
                // cannot be opened.
                byte[] bytes = (byte[]) (!(result instanceof i1.b_2) ? result : null);
                // Kind 12 runs on the UI thread with the activity in first and the bytes, or null,
                // in second.
                activity.runOnUiThread(new BackgroundTask(activity, 12, bytes));
                return;
            }
            case 12: {
                int defaultCode = SubscribeActivity.defaultCode;
                SubscribeActivity activity = (SubscribeActivity) this.first;
                // The result is dropped if the activity finished or was destroyed while
                // compression ran.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    byte[] bytes = (byte[]) this.second;
                    if (bytes == null) {
                        Toast.makeText(activity,
                                SubscribeActivity.pickLocalized("\u062a\u0639\u0630\u0651\u0631 \u0641\u062a\u062d \u0647\u0630\u0647 \u0627\u0644\u0635\u0648\u0631\u0629\u061b \u0627\u062e\u062a\u0631 \u0635\u0648\u0631\u0629 \u0623\u062e\u0631\u0649",
                                        "This image cannot be opened; choose another one"), 1).show();
                    } else {
                        activity.receiptBytes = bytes;
                        // receiptKey is cleared whenever new receipt bytes replace the old ones.
                        activity.receiptKey = null;
                        try {
                            // The cache copy is best effort; if writing fails, the in-memory
                            // receiptBytes are still used.
                            FilesKt.writeBytes(new File(activity.getCacheDir(), "order-receipt.jpg"), bytes);
                        } catch (Throwable throwable) {
                        }
                        SubscriptionManager manager = SubscriptionManager.INSTANCE;
                        String account = SubscriptionManager.getMaskedKey();
                        long expiry = AssistantHelper.subscriptions.getExpiryMillis(activity);
                        // The draft records the masked account key and expiry at the moment the
                        // receipt was picked; mode 0 is Context.MODE_PRIVATE.
                        activity.getSharedPreferences("order-draft", 0).edit().putString("account", account)
                                .putLong("expiry", expiry).apply();
                        activity.rebuildScreen();
                    }
                }
                return;
            }
            case 13: {
                Activity activity = (SubscriptionResourcesActivity) this.first;
                String key = (String) this.second;
                int defaultValue = SubscriptionResourcesActivity.defaultValue;
                Object result;
                try {
                    int flags = LicenseApi.DEFAULT_FLAGS;
                    SubscriptionManager manager = SubscriptionManager.INSTANCE;
                    // Any failure of the fetch is wrapped in i1.b_2 so the UI-thread step always
                    // receives a result.
                    result = LicenseApi.fetchResources(key, SubscriptionManager.getDeviceId(activity));
                } catch (Throwable throwable) {
                    result = new i1.b_2(throwable);
                }
                // The key and result go to TaskRunnable with code 15 on the UI thread.
                activity.runOnUiThread(new TaskRunnable(activity, key, result, 15));
                return;
            }
            case 14: {
                SupportChatActivity activity = (SupportChatActivity) this.first;
                Uri uri = (Uri) this.second;
                int defaultValue = SupportChatActivity.defaultValue;
                Object result;
                try {
                    String name;
                    Cursor cursor = activity.getContentResolver()
                            .query(uri, new String[]{"_display_name"}, null, null, null);
                    if (cursor != null) {
                        try {
                            // The display name comes from the first row only; an empty cursor
                            // yields null.
                            name = cursor.moveToFirst() ? cursor.getString(0) : null;
                        } catch (Throwable throwable) {
                            CloseableKt.closeFinally(cursor, throwable);
                            throw throwable;
                        }
                        CloseableKt.closeFinally(cursor, null);
                    } else {
                        name = null;
                    }
                    // When the provider gives no display name, the attachment is named
                    // attachment.txt.
                    if (name == null) {
                        name = "attachment.txt";
                    }
                    InputStream stream = activity.getContentResolver().openInputStream(uri);
                    // A null stream is raised as an exception so it is reported through the same
                    // failure path as other read errors.
                    if (stream == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    byte[] bytes;
                    try {
                        // The read is capped by passing 5000000 bytes to readLimited.
                        bytes = FileHasher.readLimited(stream, 5000000);
                    } catch (Throwable throwable) {
                        CloseableKt.closeFinally(stream, throwable);
                        throw throwable;
                    }
                    CloseableKt.closeFinally(stream, null);
                    // On success the result pairs the file name with its bytes; on any failure the
                    // catch below wraps the throwable instead.
                    result = new Pair(name, bytes);
                } catch (Throwable throwable) {
                    result = new i1.b_2(throwable);
                }
                activity.runOnUiThread(new BackgroundTask(activity, 15, result));
                return;
            }
            case 15: {
                SupportChatActivity activity = (SupportChatActivity) this.first;
                // busy is cleared before the alive check, so the activity leaves its busy state
                // even if the result is discarded.
                activity.busy = false;
                if (activity.isAlive()) {
                    Serializable outcome = (Serializable) this.second;
                    // Only a successful read is added to the draft; a failure skips to the error
                    // check below.
                    if (!(outcome instanceof i1.b_2)) {
                        Pair file = (Pair) outcome;
                        String name = (String) file.getFirst();
                        byte[] bytes = (byte[]) file.getSecond();
                        Object added;
                        try {
                            activity.addDraftFile(name, bytes);
                            added = Unit.INSTANCE;
                        } catch (Throwable throwable) {
                            added = new i1.b_2(throwable);
                        }
                        // If addDraftFile throws, the status shows the file-count and size limits
                        // instead of adding the file.
                        if (Outcomes.failureOf(added) != null) {
                            TextView statusView = activity.status;
                            if (statusView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("status");
                                throw null;
                            }
                            SubscriptionManager manager = SubscriptionManager.INSTANCE;
                            statusView.setText(SubscriptionManager.localize("\u062d\u062a\u0649 \u0664 \u0645\u0644\u0641\u0627\u062a\u060c \u0665 \u0645\u064a\u062c\u0627\u0628\u0627\u064a\u062a \u0644\u0644\u0645\u0644\u0641 \u0648\u0661\u0662 \u0645\u064a\u062c\u0627\u0628\u0627\u064a\u062a \u0644\u0644\u0631\u0633\u0627\u0644\u0629.",
                                    "Up to 4 files, 5 MB each and 12 MB per message."));
                        }
                    }
                    // This check is separate from the add above: a failed read shows the general
                    // error, while a failed add has already set the limits text.
                    if (Outcomes.failureOf(outcome) != null) {
                        activity.showError();
                    }
                }
                return;
            }
            case 16: {
                int jobId = SupportChatJob.$stable;
                AtomicBoolean syncRunning = SupportChatNotifier.syncRunning;
                SupportChatJob job = (SupportChatJob) this.first;
                Context applicationContext = job.getApplicationContext();
                // The job asks to be rescheduled exactly when syncDelivery returns false.
                boolean reschedule = !SupportChatNotifier.syncDelivery(applicationContext);
                job.jobFinished((JobParameters) this.second, reschedule);
                return;
            }
            case 17: {
                Context context = (Context) this.second;
                Transform callback = (Transform) this.first;
                TripReportSender sender = TripReportSender.instance;
                BooleanHolder sent = new BooleanHolder();
                try {
                    Intrinsics.checkNotNull(context);
                    // sent carries the outcome to the callback through kind 18 and is set on every
                    // path below.
                    sent.value = sender.sendPending(context);
                } catch (Exception exception) {
                    Intrinsics.checkNotNull(context);
                    boolean english = Translator.translationEnabled;
                    // A RequestException turns automatic sending off and reports failure, so no
                    // retry is scheduled.
                    if (exception instanceof RequestException) {
                        sender.setEnabled(context, false);
                        TripReportSender.setStatus(context,
                                Translator.translationEnabled
                                        ? "Could not save delivery state; automatic sending stopped. Check storage before retrying"
                                        : "\u062a\u0639\u0630\u0631 \u062d\u0641\u0638 \u062d\u0627\u0644\u0629 \u0627\u0644\u0625\u0631\u0633\u0627\u0644\u061b \u062a\u0648\u0642\u0641 \u0627\u0644\u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u062a\u0644\u0642\u0627\u0626\u064a. \u0631\u0627\u062c\u0639 \u0627\u0644\u0645\u0633\u0627\u062d\u0629 \u0642\u0628\u0644 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629");
                        sent.value = false;
                    } else {
                        TripReportSender.setStatus(context,
                                Translator.translationEnabled ? "Delivery interrupted; report retained for retry"
                                        : "\u062a\u0648\u0642\u0641 \u0627\u0644\u0625\u0631\u0633\u0627\u0644\u061b \u0627\u0644\u062a\u0642\u0631\u064a\u0631 \u0645\u062d\u0641\u0648\u0638 \u0644\u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629");
                        // Other failures keep the report and retry after 30000 ms (30 s); sent is
                        // true because the report is kept, not lost.
                        sender.scheduleRetry(context, 30000L);
                        sent.value = true;
                    }
                } finally {
                    // The running flag is cleared on every path, including an uncaught error, so a
                    // later send can start.
                    TripReportSender.running.set(false);
                    // kind 18 hands the result to the callback on the main thread
                    new Handler(Looper.getMainLooper()).post(new BackgroundTask(callback, 18, sent));
                }
                return;
            }
            case 18: {
                BooleanHolder sent = (BooleanHolder) this.second;
                Transform callback = (Transform) this.first;
                // The callback may be null, in which case the result is dropped.
                if (callback != null) {
                    callback.apply(sent.value);
                }
                return;
            }
            case 19: {
                UsbSerialConnection connection = (UsbSerialConnection) this.first;
                UsbSerialPort port = (UsbSerialPort) this.second;
                // Up to 256 bytes are taken per read.
                byte[] buffer = new byte[256];
                try {
                    while (!connection.closed) {
                        // Each read waits at most 200 ms, so a read that returns no data lets the
                        // loop recheck the closed flag.
                        int read = port.read(buffer, 200);
                        for (int i = 0; i < read; i++) {
                            // Masking with 0xff turns a signed byte into 0 to 255, so 0xF0 (-16)
                            // is queued as 240 and never matches the -1 end marker.
                            connection.responses.put(buffer[i] & 0xff);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // -1 tells the reader that the stream has ended
                    connection.responses.offer(Integer.valueOf(-1));
                }
                return;
            }
            case 20:
                ((FontCallback) this.first).onTypeface((Typeface) this.second);
                return;
            case 21: {
                String path = (String) this.second;
                // Kinds 21 to 28 and the default branch forward both slots to the map library's
                // helpers, with first and second as their arguments in the order the call takes.
                OfflineManager.b((OfflineManager.MergeOfflineRegionsCallback) this.first, path);
                return;
            }
            case 22:
                OfflineManager$getOfflineRegion$1.b((OfflineManager) this.first,
                        (OfflineManager.GetOfflineRegionCallback) this.second);
                return;
            case 23:
                OfflineRegion$delete$1.a((OfflineRegion) this.first, (OfflineRegion.OfflineRegionDeleteCallback) this.second);
                return;
            case 24:
                OfflineRegion$invalidate$1.b((OfflineRegion) this.first,
                        (OfflineRegion.OfflineRegionInvalidateCallback) this.second);
                return;
            case 25:
                OfflineRegion$setObserver$1.b((OfflineRegion.OfflineRegionObserver) this.first,
                        (OfflineRegionError) this.second);
                return;
            case 26:
                OfflineRegion$setObserver$1.c((OfflineRegion.OfflineRegionObserver) this.first,
                        (OfflineRegionStatus) this.second);
                return;
            case 27:
                OfflineRegion$updateMetadata$1.b((OfflineRegion.OfflineRegionUpdateMetadataCallback) this.first,
                        (String) this.second);
                return;
            case 28:
                MapSnapshotter.b((MapSnapshotter) this.first, (MapSnapshot) this.second);
                return;
            // Any kind not matched above, including 29, ends here, so an unexpected kind fails at
            // the casts to MapSnapshotter and String.
            default:
                MapSnapshotter.a((MapSnapshotter) this.first, (String) this.second);
                return;
        }
    }
}
