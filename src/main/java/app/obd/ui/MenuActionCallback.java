/*
 * Adapts a menu choice to a no-argument callback whose a() performs the chosen action on the
 * activity and returns Unit.
 */
package app.obd.ui;

import android.content.Intent;
import android.net.Uri;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.SetupActivity;

import java.util.List;
import kotlin.Unit;

/**
 * Runs one menu action and returns Unit.INSTANCE. Action 0 clears the muted-permissions flag and
 * re-renders, 1 opens setup, 2 opens the system app-details screen, 3 sets currentScreen 8 and
 * re-renders, and any other value opens the profile dialog.
 */
public final class MenuActionCallback implements u1.a_2 {
    public final int action;
    public final MainActivity activity;

    public MenuActionCallback(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object a() {
        Unit result = Unit.INSTANCE;
        MainActivity activity = this.activity;
        int action = this.action;

        List list = MainActivity.PRIMARY_PIDS;
        switch (action) {
            case 0:
                // Removing the key rather than writing false makes later reads treat it as never
                // set; renderPage then redraws with that state.
                VehicleProfiles.getPrefs(activity).edit().remove("permissionsMutedV1").apply();
                activity.renderPage();
                return result;
            case 1:
                Intent intent = new Intent(activity, SetupActivity.class);
                activity.startActivity(intent);
                return result;
            case 2:
                // The URI is "package:" plus this app's own package name, so the settings screen
                // opens on this app.
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                activity.startActivity(intent);
                return result;
            case 3:
                // renderPage shows whichever screen currentScreen holds, so the assignment must
                // come first.
                activity.currentScreen = 8;
                activity.renderPage();
                return result;
            default:
                activity.showProfileDialog(true);
                return result;
        }
    }
}
