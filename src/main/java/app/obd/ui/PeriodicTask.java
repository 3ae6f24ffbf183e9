/*
 * A Runnable that drives two self-rescheduling polling loops, picked by mode. Mode 0 refreshes the
 * overlay and reposts itself on OverlayManager.handler every second, but only while an overlay
 * view exists, so removing the view ends the loop. Any other mode reposts on
 * TpmsLauncher.mainHandler every minute. On each run it may post a notification when the target
 * app looks stopped. That loop ends on the first run that finds no context, no session or no
 * target package, because the repost sits inside that check.
 */
package app.obd.ui;

import android.content.Context;
import android.content.SharedPreferences;

public final class PeriodicTask implements Runnable {
    public final int mode;

    public PeriodicTask(int i) {
        this.mode = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (OverlayManager.overlayView != null) {
                    OverlayManager.updateState();
                    OverlayManager.handler.postDelayed(this, 1000L);
                }
                return;
            default: {
                Context appContext = TpmsLauncher.appContext;
                if (appContext != null && AppState.session != null && TpmsLauncher.getTargetPackage(appContext) != null) {
                    SharedPreferences prefs = TpmsLauncher.getPreferences(appContext);
                    final long currentTimeMillis = System.currentTimeMillis();
                    // Without usage access the state check is skipped, but the task still
                    // reschedules.
                    if (TpmsLauncher.hasUsageAccess(appContext)) {
                        ForegroundState state = (ForegroundState) TpmsLauncher.getTargetUsageState(appContext).getFirst();
                        boolean warnStopped = TpmsLauncher.getPreferences(appContext).getBoolean("warnStopped", true);
                        // A missing warnedAt reads as 0, so the first stopped check warns at once.
                        // With 900000 ms as the gap, a warning at 1,000,000 blocks the next one
                        // until 1,900,000.
                        final long warnedAt = prefs.getLong("warnedAt", 0L);
                        // Warn at most once every 15 minutes while the target app is stopped
                        if (warnStopped && state == ForegroundState.STOPPED && currentTimeMillis - warnedAt >= 900000L) {
                            // The timestamp is written before the notification is posted, so the
                            // wait starts even if posting throws.
                            prefs.edit().putLong("warnedAt", currentTimeMillis).apply();
                            String title = SubscriptionManager.localize("برنامج ضغط الإطارات لا يعمل", "The tyre-pressure app is not running");
                            String targetLabel = TpmsLauncher.getTargetLabel(appContext);
                            if (targetLabel == null) {
                                // With an empty label, the English message begins with a space.
                                targetLabel = "";
                            }
                            final String str = targetLabel;
                            TpmsLauncher.postAlertNotification(appContext, title, SubscriptionManager.localize("لا يبدو أن " + str + " يعمل أثناء القيادة. اضغط لفتحه مرة أخرى.", str.concat(" does not seem to be running while you drive. Tap to open it again.")));
                        }
                    }
                    TpmsLauncher.mainHandler.postDelayed(this, 60000L);
                }
                return;
            }
        }
    }
}
