/*
 * Runs one of four queued jobs chosen by kind: delivering a downloader result to its callback,
 * fitting a map camera to bounds, applying an OBD service state event, or downloading an update.
 * Two constructors fix kind 0 and kind 2, while the general constructor accepts any kind. Any kind
 * other than 0, 1 or 2 takes the update path. That path downloads a package to package.part and
 * checks its size and SHA-256 against the Offer. It then extracts apk.part, verifies it, renames
 * it to the update file and records its version and hash in preferences. Shared status in
 * UpdateManager and SubscriptionManager is updated along the way.
 */
package app.update;

import app.obd.ui.AlertSoundPlayer;
import app.obd.ui.BaseState;
import app.obd.ui.Capabilities;
import app.obd.ui.InvalidIdException;
import app.obd.ui.Offer;
import app.obd.ui.StatusMessage;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.TextFailure;
import app.obd.ui.Translator;
import app.obd.ui.TripRecorder;
import app.obd.ui.AppState;
import app.obd.ui.ConverterFunction;
import app.obd.ui.UpdateManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldarel.obd.AutoLinkWidget;
import com.meldarel.obd.ObdService;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.security.MessageDigest;

import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;

import app.core.WidgetRenderer;
import app.core.PreferencesCommitter;
import app.core.ApkExtractor;
import app.core.UpdateErrorMapper;
import app.core.UpdateNotifier;
import app.core.VersionUtils;
import app.core.NotificationHelper;

import app.text.ByteEncoder;

public final class UpdateTask implements Runnable {
    /**
     * Selects the branch in run(): 0 is a downloader result, 1 a map camera move, 2 a service
     * event, and any other value the update download.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    /**
     * Meaning depends on kind: the downloader's tag, the camera padding, the stop count captured
     * when the task was queued, or the update generation.
     */
    public final int arg;

    public UpdateTask(int arg, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.arg = arg;
    }

    public UpdateTask(int arg, ObdService service, BaseState state) {
        this.kind = 2;
        this.arg = arg;
        this.target = service;
        this.payload = state;
    }

    public UpdateTask(UpdateDownloader downloader, int arg, java.io.Serializable payload) {
        this.kind = 0;
        this.target = downloader;
        this.arg = arg;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Step reported on failure; stays "NETWORK" until the downloaded file has been hashed.
        String step = "NETWORK";
        switch (kind) {
            case 0: {
                UpdateDownloader dl = (UpdateDownloader) target;
                dl.callback.onResult(arg, (Serializable) payload);
                return;
            }
            case 1: {
                MapLibreMap target = (MapLibreMap) this.target;
                LatLngBounds.Builder bounds = (LatLngBounds.Builder) payload;
                int padding = arg;
                // Any exception from building the bounds or moving the camera is swallowed, so a
                // failed fit leaves the camera where it was.
                try {
                    LatLngBounds bbox = bounds.build();
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bbox, padding);
                    target.moveCamera(update);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 2: {
                int currentSession = AppState.stopCount;
                // Events queued before the latest stop carry an older stopCount and are dropped.
                // For example, a task queued with arg 3 does nothing once a stop has raised
                // stopCount to 4. Events from a service that is no longer AppState.service are
                // dropped too.
                if (arg != AppState.stopCount) return;
                ObdService service = (ObdService) target;
                if (AppState.service != service) return;
                ObdService obdService = service;
                BaseState state = (BaseState) payload;
                // AppState records the event first; the branches below only add side effects for
                // failure, capability and status states.
                AppState.onEvent(obdService, state);
                // A TextFailure is handled as a lost connection. The trip ends with a fixed
                // reason, connection state and the alert sound are torn down, widgets are redrawn,
                // and then a reconnect is scheduled.
                if (state instanceof TextFailure) {
                    TripRecorder.stopTrip(obdService, "\u0627\u0646\u0642\u0637\u0627\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644");
                    obdService.connectionManager.clear();
                    AlertSoundPlayer handler = obdService.adapterHolder.getValue();
                    handler.stop();
                    int defaultValue = AutoLinkWidget.DEFAULT_VALUE;
                    WidgetRenderer.updateAllWidgets(obdService);
                    obdService.scheduleReconnect();
                } else if (state instanceof Capabilities) {
                    // Receiving capabilities counts as a working connection, so the reconnect
                    // counter and status text are reset.
                    obdService.reconnectAttempts = 0;
                    obdService.statusText = null;
                } else if (state instanceof StatusMessage) {
                    NotificationHelper.updateServiceNotification(obdService);
                }
                return;
            }
            default: {
                Context ctx = (Context) target;
                Offer offer = (Offer) payload;
                int gen = arg;
                // Both temporary files live in the update directory. The finally block deletes
                // both on success and on failure, so only the renamed update file remains
                // afterwards.
                java.io.File dir = UpdateManager.getUpdateDir(ctx);
                File part = new File(dir, "package.part");
                File dir1 = UpdateManager.getUpdateDir(ctx);
                File workPart = new File(dir1, "apk.part");
                try {
                    SubscriptionManager parent = SubscriptionManager.INSTANCE;
                    String dlMsg = SubscriptionManager.localize("جاري تنزيل التحديث…", "Downloading update…");
                    // The status text is published and listeners notified before downloadApk
                    // blocks, so the download message is visible while it runs.
                    UpdateManager.statusMessage = dlMsg;
                    SubscriptionManager.notifyStateChanged();
                    int status = UpdateManager.downloadApk(ctx, offer, part);
                    // 401 and 403 map to a SESSION error, and any other non-200 status to
                    // HTTP_<code>; for example, 404 becomes HTTP_404.
                    if (status == 401 || status == 403) {
                        throw new InvalidIdException("SESSION");
                    }
                    if (status != 200) {
                        String s = "HTTP_" + status;
                        throw new InvalidIdException(s);
                    }
                    // An offer size of zero or less skips the length check. Otherwise the lengths
                    // must match exactly: an offer.size of 1048576 with a 1048575-byte file fails.
                    if (offer.size > 0L && part.length() != offer.size) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    String hashHex;
                    // Hashes the whole downloaded file in 8192-byte chunks. read returns -1 at end
                    // of file, which ends the loop.
                    try (FileInputStream fis = new FileInputStream(part)) {
                        MessageDigest md = MessageDigest.getInstance("SHA-256");
                        byte[] buf = new byte[8192];
                        while (true) {
                            int n = fis.read(buf);
                            if (n < 0) break;
                            md.update(buf, 0, n);
                        }
                        byte[] rawVal = md.digest();
                        hashHex = ByteEncoder.encode(rawVal, new ConverterFunction(4));
                    }
                    // step is advanced only after each stage finishes, so errors are reported
                    // under the stage reached. Download, size and hashing failures report NETWORK,
                    // a digest mismatch reports HASH, and extraction failures report ARCHIVE.
                    step = "HASH";
                    String expectedHash = offer.hash;
                    boolean matches = VersionUtils.sameDigest(expectedHash, hashHex);
                    if (!matches) {
                        throw new InvalidIdException("HASH");
                    }
                    step = "ARCHIVE";
                    ApkExtractor.extractApk(part, workPart);
                    step = "APK";
                    UpdateManager.verifyApk(ctx, workPart, offer.version);
                    // If UpdateManager.generation changed while this job ran, the result is
                    // discarded before it can replace the update file.
                    if (gen != UpdateManager.generation) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    java.io.File target2 = UpdateManager.getUpdateFile(ctx);
                    // An existing update file is deleted before the rename. If the delete or the
                    // rename fails, the job ends in the catch block and no preferences are
                    // written.
                    if (target2.exists()) {
                        if (!target2.delete()) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    }
                    if (!workPart.renameTo(target2)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    String apkHashHex;
                    // The extracted APK is hashed separately from the package checked above, and
                    // this APK hash is the one stored as downloadedHash.
                    try (FileInputStream fisApk = new FileInputStream(target2)) {
                        MessageDigest mdApk = MessageDigest.getInstance("SHA-256");
                        byte[] apkBuf = new byte[8192];
                        while (true) {
                            int n = fisApk.read(apkBuf);
                            if (n < 0) break;
                            mdApk.update(apkBuf, 0, n);
                        }
                        byte[] apkDigest = mdApk.digest();
                        apkHashHex = ByteEncoder.encode(apkDigest, new ConverterFunction(5));
                    }
                    SubscriptionManager parent2 = SubscriptionManager.INSTANCE;
                    SharedPreferences prefs = SubscriptionManager.getPrefs(ctx);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Version and hash are written only after the rename succeeded, so the stored
                    // values always describe a file that is in place.
                    SharedPreferences.Editor putHashed = editor.putString("downloadedVersion", offer.version).putString("downloadedHash", apkHashHex);
                    PreferencesCommitter.commitOrThrow(putHashed);
                    UpdateManager.statusMessage = SubscriptionManager.localize("التحديث جاهز؛ اضغط تثبيت لتأكيد أندرويد", "Update ready; tap Install for Android confirmation");
                } catch (Exception e) {
                    boolean trEnabled = Translator.translationEnabled;
                    UpdateManager.statusMessage = UpdateErrorMapper.userMessage(e, step, trEnabled);
                } finally {
                    // Runs on success and on failure: temporary files are removed, the downloading
                    // flag is cleared, the update notification is reset and reposted, and
                    // listeners are told to refresh.
                    part.delete();
                    workPart.delete();
                    UpdateManager.downloading = false;
                    UpdateNotifier.clearState(ctx);
                    UpdateNotifier.postUpdateNotification(ctx);
                    SubscriptionManager.notifyStateChanged();
                }
                return;
            }
        }
    }
}
