// Stand-in for MapLibre's Android SDK OnMapReadyCallback: told once the map object exists.
package org.maplibre.android.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapLibreMap map);
}
