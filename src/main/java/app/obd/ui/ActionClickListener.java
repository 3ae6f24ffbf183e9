/*
 * Handles a click in one of two ways, chosen by kind. Kind 0 treats the held callback as an
 * Activity, reopens MainActivity with the page as the openPage extra, and finishes itself. Any
 * other kind treats the callback as a RoutePathView and queues a MapZoomAction carrying the page
 * value on its map container, to run once the map is ready.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.meldarel.obd.MainActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback view;
    public final int page;

    public ActionClickListener(KeyEvent.Callback callback, int i, int i2) {
        this.kind = i2;
        this.view = callback;
        this.page = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Activity activity = (Activity) this.view;
                activity.startActivity(new Intent(activity, (Class<?>) MainActivity.class).putExtra("openPage", this.page).addFlags(603979776));
                // Finishing right after startActivity removes the current screen, so Back does not
                // return to it.
                activity.finish();
                return;
            default:
                MapContainer mapContainer = ((RoutePathView) this.view).mapView;
                mapContainer.getClass();
                int i = this.page;
                mapContainer.whenMapReady(new MapZoomAction(i));
                return;
        }
    }
}
