/*
 * Runs one update-feed check: it fetches the feed through UpdateManager, validates the version,
 * download URL and hash in turn, and publishes the result into UpdateManager's static fields and
 * the shared preferences. Results are written only while the action passed in still equals
 * UpdateManager.generation. Whether the check succeeds, fails or throws, it pads its run to at
 * least 1200 ms after startTimeMillis and clears UpdateManager.checkInProgress. It then posts a
 * notification and refreshes SubscriptionManager when still current, or only signals a state
 * change otherwise.
 */
package app.obd.ui;

import android.content.Context;
import android.os.SystemClock;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import kotlin.text.StringsKt;
import org.json.JSONObject;

import app.core.DateUtils;
import app.core.UpdateErrorMapper;
import app.core.UpdateNotifier;
import app.core.VersionUtils;

public final class CheckTask implements Runnable {
    public final Context context;
    /**
     * Generation number this check belongs to; compared with UpdateManager.generation before any
     * result or error message is stored.
     */
    public final int action;
    /**
     * Must come from SystemClock.elapsedRealtime(), because the minimum-duration padding subtracts
     * it from that clock.
     */
    public final long startTimeMillis;

    public CheckTask(Context context, int action, long startTimeMillis) {
        this.context = context;
        this.action = action;
        this.startTimeMillis = startTimeMillis;
    }

    @Override // java.lang.Runnable
    public final void run() {
        UpdateManager updateManager = UpdateManager.instance;
        Context context = this.context;
        int action = this.action;
        long startTime = this.startTimeMillis;
        // Stage of the check, reported when it fails
        String error = "NETWORK";
        try {
            try {
                JSONObject response = UpdateManager.fetchUpdateFeed(context);
                error = "RESPONSE";
                if (response.optBoolean("success")) {
                    // A successful response for a generation that is no longer current is dropped
                    // without touching any shared state.
                    if (action == UpdateManager.generation) {
                        UpdateManager.downloadStart = System.currentTimeMillis();
                        SubscriptionManager.getPrefs(context).edit().putLong("updateLastChecked", UpdateManager.downloadStart).apply();
                        boolean updateAvailable = response.optBoolean("update_available");
                        if (!updateAvailable) {
                            UpdateManager.clearState(context);
                            UpdateManager.statusMessage = SubscriptionManager.localize("\u0623\u0646\u062a \u062a\u0633\u062a\u062e\u062f\u0645 \u0623\u062d\u062f\u062b \u0625\u0635\u062f\u0627\u0631 \u0645\u062a\u0627\u062d \u0644\u0647\u0630\u0647 \u0627\u0644\u0642\u0646\u0627\u0629 \u0648\u0627\u0644\u062d\u0633\u0627\u0628", "You have the latest release offered for this channel and account");
                        } else {
                            JSONObject update = response.getJSONObject("update");
                            String version = update.getString("version");
                            Intrinsics.checkNotNull(version);
                            // A version that is not newer than the baseline aborts the check, so
                            // nothing below is stored for it.
                            if (!VersionUtils.isNewerThanBaseline(version)) {
                                throw new InvalidIdException("VERSION");
                            }
                            error = "URL";
                            String downloadUrl = update.getString("download_url");
                            Intrinsics.checkNotNull(downloadUrl);
                            if (!UpdateManager.isAllowedUrl(downloadUrl)) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // Defaults to an empty string when the feed gives no deadline.
                            String mandatoryAfter = update.optString("mandatory_after", "");
                            UpdateManager.availableVersion = version;
                            boolean isMandatory = update.optBoolean("is_mandatory");
                            if (!isMandatory) {
                                Intrinsics.checkNotNull(mandatoryAfter);
                                // When the server does not flag the update as mandatory, it
                                // becomes mandatory through DateUtils.isBefore with the deadline
                                // and the current time.
                                isMandatory = DateUtils.isBefore(mandatoryAfter, System.currentTimeMillis());
                            }
                            UpdateManager.mandatoryUpdate = isMandatory;
                            String changelogText = update.optString("changelog", "");
                            Intrinsics.checkNotNullExpressionValue(changelogText, "optString(...)");
                            // Keeps at most the first 4000 characters of the changelog, e.g. a
                            // 6000-character text is cut to 4000.
                            UpdateManager.changelog = StringsKt.take(changelogText, 4000);
                            String sha256 = update.optString("sha256", "");
                            UpdateManager.pendingUpdate = null;
                            // The announcement is saved before the hash is checked, so it is
                            // stored even when no download offer follows; its "mandatory" entry
                            // holds the raw is_mandatory flag, not the deadline-derived value.
                            SubscriptionManager.getPrefs(context).edit().putString("updateAnnouncement", new JSONObject().put("version", version).put("url", downloadUrl).put("hash", sha256).put("mandatory", update.optBoolean("is_mandatory")).put("deadline", mandatoryAfter).put("size", update.optLong("file_size", 0L)).put("changelog", UpdateManager.changelog).toString()).apply();
                            error = "HASH";
                            Intrinsics.checkNotNull(sha256);
                            Pattern hashPattern = Pattern.compile("[a-fA-F0-9]{64}");
                            Intrinsics.checkNotNullExpressionValue(hashPattern, "compile(...)");
                            // A SHA-256 hex digest is exactly 64 hex characters; any other length
                            // or character leaves pendingUpdate null and only reports the update
                            // with a hash warning.
                            if (!hashPattern.matcher(sha256).matches()) {
                                UpdateManager.statusMessage = SubscriptionManager.localize("\u062a\u062d\u062f\u064a\u062b \u0645\u062a\u0627\u062d: ", "Update available: ") + version + '\n' + SubscriptionManager.localize("\u0627\u0644\u062e\u0627\u062f\u0645 \u0644\u0645 \u064a\u0631\u0633\u0644 \u0628\u0635\u0645\u0629 \u0645\u0644\u0641 \u0635\u0627\u0644\u062d\u0629 \u0644\u0644\u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u0622\u0645\u0646. \u0633\u062c\u0651\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0648\u0623\u0639\u062f \u0627\u0644\u0641\u062d\u0635\u060c \u0623\u0648 \u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u062f\u0639\u0645.", "The server did not provide a valid download hash. Sign in and retry, or contact support.");
                            } else {
                                UpdateManager.pendingUpdate = new Offer(version, downloadUrl, sha256, UpdateManager.mandatoryUpdate, update.optLong("file_size", 0L));
                                UpdateManager.statusMessage = SubscriptionManager.localize("\u062a\u062d\u062f\u064a\u062b \u0645\u062a\u0627\u062d: ", "Update available: ") + version;
                                boolean autoDownload = SubscriptionManager.getPrefs(context).getBoolean("autoDownload", true);
                                // Auto-download defaults to on and is skipped when a download is
                                // already reported ready.
                                if (autoDownload && !UpdateManager.isDownloadReady(context)) {
                                    updateManager.startDownload(context);
                                }
                            }
                        }
                    }
                } else {
                    throw new InvalidIdException("SERVER");
                }
            } catch (Exception e) {
                if (action == UpdateManager.generation) {
                    UpdateManager.statusMessage = UpdateErrorMapper.userMessage(e, error, Translator.translationEnabled);
                }
            }
        } catch (Throwable throwable) {
            // Remaining time to reach 1200 ms since the start: started 300 ms ago gives 900 ms of
            // sleep, started 2000 ms ago gives -800, clamped to 0.
            long delayMillis = RangesKt.coerceIn(1200L - (SystemClock.elapsedRealtime() - startTime), 0L, 1200L);
            Long pendingDelay = Long.valueOf(delayMillis);
            if (!(delayMillis > 0)) {
                pendingDelay = null;
            }
            long sleepFor = pendingDelay != null ? pendingDelay.longValue() : 0L;
            if (sleepFor > 0) {
                try {
                    // An interrupt only ends the wait early; the wind-down still runs.
                    Thread.sleep(sleepFor);
                } catch (InterruptedException interrupted) {
                }
            }
            int currentGeneration = UpdateManager.generation;
            UpdateManager.checkInProgress = false;
            // Compared with the generation read before the flag was cleared, matching the normal
            // path below.
            if (action == currentGeneration) {
                UpdateNotifier.postUpdateNotification(context);
                SubscriptionManager.refresh();
            } else {
                SubscriptionManager.notifyStateChanged();
            }
            throw throwable;
        }
        long delayMillis2 = RangesKt.coerceIn(1200L - (SystemClock.elapsedRealtime() - startTime), 0L, 1200L);
        Long pendingDelay2 = Long.valueOf(delayMillis2);
        if (!(delayMillis2 > 0)) {
            pendingDelay2 = null;
        }
        long sleepFor2 = pendingDelay2 != null ? pendingDelay2.longValue() : 0L;
        if (sleepFor2 > 0) {
            try {
                Thread.sleep(sleepFor2);
            } catch (InterruptedException interrupted) {
            }
        }
        // Only a current check notifies and refreshes; a stale one just signals that state
        // changed.
        if (action == UpdateManager.generation) {
            UpdateManager.checkInProgress = false;
            UpdateNotifier.postUpdateNotification(context);
            SubscriptionManager.refresh();
            return;
        }
        UpdateManager.checkInProgress = false;
        SubscriptionManager.notifyStateChanged();
    }
}
