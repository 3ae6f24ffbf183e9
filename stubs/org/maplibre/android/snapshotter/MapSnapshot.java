// Stand-in for MapLibre's Android SDK MapSnapshot: the picture of a snapshot; the stand-in draws no
// map, so it is blank.
package org.maplibre.android.snapshotter;

import android.graphics.Bitmap;

public final class MapSnapshot {
    private final Bitmap bitmap;

    MapSnapshot(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
