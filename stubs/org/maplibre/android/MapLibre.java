// Stand-in for MapLibre's Android SDK (org.maplibre.android.MapLibre), a native map renderer that
// does not run on the JVM: holds the application context once set up; draws and fetches nothing.
package org.maplibre.android;

import android.content.Context;

public final class MapLibre {
    private static MapLibre instance;

    private final Context context;

    private MapLibre(Context context) {
        this.context = context;
    }

    public static synchronized MapLibre getInstance(Context context) {
        if (instance == null) {
            instance = new MapLibre(context.getApplicationContext());
        }
        return instance;
    }
}
