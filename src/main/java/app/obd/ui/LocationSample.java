package app.obd.ui;

/**
 * One accepted GPS position kept by RadarService's camera tracker (RouteState.samples), with the
 * tracker clock time (elapsed milliseconds) it was taken at.
 */
public final class LocationSample {
    public final double lat;
    public final double lon;
    public final long time;

    public LocationSample(double lat, double lon, long time) {
        this.lat = lat;
        this.lon = lon;
        this.time = time;
    }
}
