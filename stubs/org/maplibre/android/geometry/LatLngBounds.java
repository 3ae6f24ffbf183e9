// Stand-in for MapLibre's Android SDK LatLngBounds: the smallest box around the points included
// through its Builder.
package org.maplibre.android.geometry;

public final class LatLngBounds {
    public final double latitudeNorth;
    public final double latitudeSouth;
    public final double longitudeEast;
    public final double longitudeWest;

    LatLngBounds(double north, double east, double south, double west) {
        this.latitudeNorth = north;
        this.longitudeEast = east;
        this.latitudeSouth = south;
        this.longitudeWest = west;
    }

    public static final class Builder {
        private double north = Double.NaN;
        private double east;
        private double south;
        private double west;

        public Builder include(LatLng point) {
            double lat = point.getLatitude();
            double lon = point.getLongitude();
            if (Double.isNaN(north)) {
                north = south = lat;
                east = west = lon;
            } else {
                north = Math.max(north, lat);
                south = Math.min(south, lat);
                east = Math.max(east, lon);
                west = Math.min(west, lon);
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(north)) {
                throw new IllegalStateException("Cannot create a LatLngBounds from no points");
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
