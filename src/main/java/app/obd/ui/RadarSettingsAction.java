package app.obd.ui;

import android.content.Intent;

import com.meldarel.obd.RadarService;
import com.meldarel.obd.RadarSettingsActivity;
import kotlin.Unit;

/**
 * Runs one settings action per $kind: 0 toggles the radar service, 1 reinitializes the store and
 * refreshes the status, 2 plays the demo alert, and any other value posts a UI task. Every branch
 * returns the same Unit.INSTANCE value.
 */
public final class RadarSettingsAction implements u1.a_2 {

    public final int $kind;
    public final RadarSettingsActivity that;

    public RadarSettingsAction(RadarSettingsActivity radarSettingsActivity, int i) {
        this.$kind = i;
        this.that = radarSettingsActivity;
    }

    @Override
    public final Object a() {
        switch (this.$kind) {
            case 0: {
                // Toggles the radar service and remembers whether the user stopped it
                RadarSettingsActivity activity = this.that;
                int i = RadarSettingsActivity.DEFAULT_VALUE;
                // The branch is chosen from RadarService.running at the moment of the tap.
                boolean running = RadarService.running;
                if (RadarService.running) {
                    RadarDataStore store = RadarDataStore.instance;
                    // The flag is written before the service is stopped, so the stored choice is
                    // already in place when the service goes down.
                    RadarDataStore.getPrefs(activity).edit().putBoolean("radarUserStopped", true).apply();
                    activity.stopService(new Intent(activity, RadarService.class));
                } else {
                    RadarDataStore store = RadarDataStore.instance;
                    RadarDataStore.getPrefs(activity).edit().putBoolean("radarUserStopped", false).apply();
                    activity.startMonitoringIfReady();
                }
                return Unit.INSTANCE;
            }

            case 1: {
                int i2 = RadarSettingsActivity.DEFAULT_VALUE;
                RadarDataStore store = RadarDataStore.instance;
                RadarSettingsActivity activity = this.that;
                // The status refresh comes after initialization, so it reads the store once it is
                // set up.
                RadarDataStore.startUpdate(activity);
                activity.refreshStatus();
                return Unit.INSTANCE;
            }

            case 2: {
                // Plays a demo alert
                int i3 = RadarSettingsActivity.DEFAULT_VALUE;
                VoiceAnnouncer.INSTANCE.announceIfIdle(
                        this.that,
                        "\u062a\u0646\u0628\u064a\u0647 \u062a\u062c\u0631\u064a\u0628\u064a. \u0643\u0627\u0645\u064a\u0631\u0627 \u0633\u0631\u0639\u0629 \u0645\u062d\u062a\u0645\u0644\u0629 \u0623\u0645\u0627\u0645\u0643 \u0628\u0639\u062f \u062e\u0645\u0633\u0645\u0627\u0626\u0629 \u0645\u062a\u0631",
                        "Demo alert. Possible speed camera ahead in five hundred meters"
                );
                return Unit.INSTANCE;
            }

            default: {
                int i4 = RadarSettingsActivity.DEFAULT_VALUE;
                RadarSettingsActivity radarSettingsActivity = this.that;
                // Goes through runOnUiThread so the task runs on the main thread even when a() is
                // called from another thread.
                radarSettingsActivity.runOnUiThread(new RadarSettingsTask(radarSettingsActivity, 0));
                return Unit.INSTANCE;
            }
        }
    }
}
