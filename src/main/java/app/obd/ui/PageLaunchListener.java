/*
 * Handles a click by switching to the tool page at pageIndex for the active vehicle profile, and
 * does nothing when standalone is set. A NavTools intent is used when one exists; otherwise
 * MainActivity is brought forward with the page id as an extra. In both cases the calling activity
 * is finished unless it is MainActivity itself.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meldarel.obd.MainActivity;

/** Opens the page at pageIndex, falling back to MainActivity's page when
 *  no dedicated intent exists. */
public final class PageLaunchListener implements android.view.View.OnClickListener {
    public final boolean standalone;
    public final Activity activity;
    public final int pageIndex;

    public PageLaunchListener(int pi, Activity activity, boolean standalone) {
        this.standalone = standalone;
        this.activity = activity;
        this.pageIndex = pi;
    }

    @Override
    public void onClick(android.view.View v) {
        if (standalone) return;
        Activity a = activity;
        String vehicle = VehicleProfiles.getPrefs(a)
                .getString("activeProfile", "");
        if (vehicle == null) vehicle = "";
        Intent it = NavTools.createToolIntent(pageIndex, a, vehicle);
        if (it != null) {
            a.startActivity(it);
            if (!(a instanceof MainActivity)) a.finish();
            return;
        }
        // CLEAR_TOP combined with SINGLE_TOP reuses an existing MainActivity instead of stacking a
        // new one, and hands it the openPage extra.
        a.startActivity(new Intent(a, MainActivity.class)
            .putExtra("openPage", NavTools.secondaryToolIds[pageIndex])
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        if (!(a instanceof MainActivity)) a.finish();
    }
}
