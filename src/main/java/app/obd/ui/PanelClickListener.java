/*
 * Click handler for a route panel. Mode 0 centres the panel's map on the selected route point,
 * passing 15.0 to moveCamera, and any other mode asks the panel to update its overlay.
 */
package app.obd.ui;

import android.view.View;

import java.util.List;

public final class PanelClickListener implements View.OnClickListener {
    public final int mode;
    public final RoutePathView panel;

    public PanelClickListener(RoutePathView routePathView, int i) {
        this.mode = i;
        this.panel = routePathView;
    }

    @Override
    public final void onClick(View view) {
        RoutePathView routePathView = this.panel;
        switch (this.mode) {
            case 0:
                List route = routePathView.points;
                int size = route.size();
                int i = routePathView.selectedIndex;
                // An out-of-range selection, such as -1 or an index past the end, falls back to
                // the first point.
                if (i < 0 || i >= size) {
                    i = 0;
                }
                // Checked again because falling back to 0 still fails for an empty route; in that
                // case the click does nothing.
                if (i >= 0 && i < route.size()) {
                    RoutePoint routePoint = (RoutePoint) route.get(i);
                    MapContainer.moveCamera$default(routePathView.mapView, routePoint.latitude, routePoint.longitude, Double.valueOf(15.0d), 8);
                }
                break;
            default:
                routePathView.updateOverlay();
                break;
        }
    }
}
