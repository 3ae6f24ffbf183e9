// Stand-in for MapLibre's Android SDK CameraUpdate: turns the map's current camera into a new one.
package org.maplibre.android.camera;

import org.maplibre.android.maps.MapLibreMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapLibreMap map);
}
