/*
 * Sets up a MapLibre map once it is ready. It stores the map in the shared MapContainer, turns off
 * rotation, tilt and the logo while keeping attribution, and registers camera-move, camera-idle
 * and move listeners that all get that same container. It then picks a style. If the map archive
 * is installed, it uses a theme-matched style JSON from assets with its {PMTILES} placeholder
 * pointed at the local tile file. If the archive is missing or that asset cannot be read, it uses
 * an online style URL chosen by theme. StyleLoadedListener gets the container and the map for when
 * the style finishes loading.
 */
package app.obd.ui;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;


import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.OnMapReadyCallback;
import org.maplibre.android.maps.Style;

public final class MapReadyHandler implements OnMapReadyCallback {
    public final MapContainer state;
    public final Context context;

    public MapReadyHandler(MapContainer state, Context context) {
        this.state = state;
        this.context = context;
    }

    @Override
    public final void onMapReady(MapLibreMap m) {
        state.map = m;
        m.getUiSettings().setRotateGesturesEnabled(false);
        m.getUiSettings().setTiltGesturesEnabled(false);
        m.getUiSettings().setLogoEnabled(false);
        m.getUiSettings().setAttributionEnabled(true);

        m.addOnCameraMoveListener(new CameraMoveRedraw(state));
        m.addOnCameraIdleListener(new MapIdleListener(state));
        m.addOnMoveListener(new MapMoveListener(state));

        var bundled = MapDownloader.isMapInstalled(context);

        // Prefer the bundled style backed by the local tile archive; fall back to the online style.
        Style.Builder styleBuilder = null;
        if (bundled) {
            var r = !ThemeManager.current.dark;
            String assetPath = r ? "maps/egypt-style-light.json" : "maps/egypt-style-dark.json";
            String json = null;
            try {
                InputStream is = context.getAssets().open(assetPath);
                // Reads the whole asset as UTF-8 text, and try-with-resources closes the reader
                // and, through it, the asset stream.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8), 8192)) {
                    json = TextStreamsKt.readText(reader);
                }
            } catch (Exception ignored) {
                // Unreadable bundled style: the online style is used below.
            }
            if (json != null) {
                json = StringsKt.replace(json, "{PMTILES}", "pmtiles://file://" + MapDownloader.getMapFile(context).getAbsolutePath(), false);
                styleBuilder = new Style.Builder().fromJson(json);
            }
        }
        if (styleBuilder == null) {
            var r = !ThemeManager.current.dark;
            String url = r
                    ? "https://tiles.openfreemap.org/styles/liberty"
                    : "https://tiles.openfreemap.org/styles/dark";
            styleBuilder = new Style.Builder().fromUri(url);
        }
        m.setStyle(styleBuilder, new StyleLoadedListener(state, m));
    }
}
