// Stand-in for MapLibre's Android SDK OfflineRegionError: the report of a failed region download,
// handed to a region's observer.
package org.maplibre.android.offline;

public final class OfflineRegionError {
}
