// Stand-in for MapLibre's gestures library MoveGestureDetector: the object handed to the map's
// OnMoveListener callbacks while the user drags the stand-in map.
package org.maplibre.android.gestures;

public final class MoveGestureDetector {
}
