package app.obd.ui;

/**
 * The speed camera picked as the one ahead of the car, with its distance from the last fix in
 * metres (RadarService.nearestCamera).
 */
public final class RadarAhead {
    public final RadarCamera camera;
    public final double meters;

    public RadarAhead(RadarCamera camera, double meters) {
        this.camera = camera;
        this.meters = meters;
    }
}
