/*
 * Switch handler for MainActivity whose mode picks which setting a checked state writes. Modes 0
 * and 1 store audio or demoAlerts in the active profile and save state. Modes 2 and 3 write
 * locations or preview into TripReportSender preferences. Any other mode writes healthVoice into
 * the activity preferences and asks ObdService to reload its profile.
 */
package app.obd.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import com.meldarel.obd.DemoAlertService;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;

import java.util.List;

public final class MainToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final MainActivity activity;

    public MainToggleListener(int i, MainActivity mainActivity) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Any Throwable from the writes is rethrown unchanged, so checked exceptions reach the
        // caller without a throws clause.
        try {
            MainActivity mainActivity = this.activity;
            switch (this.mode) {
                case 0:
                    List list = MainActivity.PRIMARY_PIDS;
                    mainActivity.getActiveProfile().put("audio", z);
                    mainActivity.saveState();
                    break;
                case 1:
                    List list2 = MainActivity.PRIMARY_PIDS;
                    mainActivity.getActiveProfile().put("demoAlerts", z);
                    mainActivity.saveState();
                    // The demo alerts service follows the switch; outside demo mode it stops itself.
                    if (z) {
                        mainActivity.startForegroundService(new Intent(mainActivity, DemoAlertService.class));
                    } else {
                        mainActivity.stopService(new Intent(mainActivity, DemoAlertService.class));
                    }
                    break;
                case 2:
                    List list3 = MainActivity.PRIMARY_PIDS;
                    // apply() stores the change asynchronously, so this branch does not block the
                    // UI thread on disk.
                    TripReportSender.prefs(mainActivity).edit().putBoolean("locations", z).apply();
                    break;
                case 3:
                    List list4 = MainActivity.PRIMARY_PIDS;
                    TripReportSender.prefs(mainActivity).edit().putBoolean("preview", z).apply();
                    break;
                default:
                    List list5 = MainActivity.PRIMARY_PIDS;
                    mainActivity.getPrefs().edit().putBoolean("healthVoice", z).apply();
                    // When AppState.service is null, the preference is still written and the
                    // reload is skipped.
                    ObdService obdService = AppState.service;
                    if (obdService != null) {
                        obdService.refreshProfile();
                    }
                    break;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable is thrown as-is; the return type only lets callers write throw
        // sneakyThrow(th).
        throw (T) thrown;
    }
}
