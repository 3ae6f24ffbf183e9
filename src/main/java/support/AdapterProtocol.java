package support;

import android.content.Context;
import android.content.SharedPreferences;

import app.obd.ui.AppState;
import app.obd.ui.Prefs;

/** Demo display rules that follow the adapter session. */
public final class AdapterProtocol {
    private AdapterProtocol() {
    }

    /**
     * Connecting clears demo mode: while the service holds a live session the saved "demo" display
     * stays off, so the screens show the car's readings and not simulated ones.
     */
    public static void applyFixedDemoMode(Context c) {
        SharedPreferences prefs = Prefs.getPrefs(c);
        if (AppState.session != null && prefs.getBoolean("demo", false)) {
            prefs.edit().putBoolean("demo", false).apply();
        }
    }
}
