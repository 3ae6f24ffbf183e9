package app.core;

import app.obd.ui.RoutePoint;
import app.obd.ui.VehicleProfiles;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Reads a trip's recorded GPS route, which RouteRecorder.saveRoute stores under "route-<tripId>"
 * as rows [lat, lon, timestamp, accuracy, speed or null, provider].
 */
public final class RouteStore {
    private RouteStore() {
    }

    /**
     * The stored points in stored order; an unreadable row is skipped, and a missing or unreadable
     * route gives an empty list.
     */
    public static List<RoutePoint> loadRoute(Context context, String tripId) {
        ArrayList<RoutePoint> points = new ArrayList<>();
        String stored = VehicleProfiles.getPrefs(context).getString("route-" + tripId, null);
        if (stored == null) {
            return points;
        }
        JSONArray rows;
        try {
            rows = new JSONArray(stored);
        } catch (Exception e) {
            return points;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            if (row == null || row.length() < 4) {
                continue;
            }
            try {
                Float speed = row.isNull(4) ? null : Float.valueOf((float) row.getDouble(4));
                points.add(new RoutePoint(row.getDouble(0), row.getDouble(1), row.getLong(2),
                        (float) row.getDouble(3), speed, row.optString(5, "")));
            } catch (Exception ignored) {
                // A row with a non-numeric field is left out.
            }
        }
        return points;
    }
}
