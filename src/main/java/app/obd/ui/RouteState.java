package app.obd.ui;

import java.util.HashMap;

import j1.h_2;

/** Speed-camera tracking state of RadarService: the locked camera, recent fixes and per-camera distances. */
public final class RouteState {
    public long lockedAt;
    /**
     * Starts at the largest double, so any finite distance is smaller.
     */
    public double lockedDistance = Double.MAX_VALUE;
    public Long lockedCameraId;
    public final u1.a_2 clock = new ServiceFactory(6);
    public final h_2 samples = new h_2();
    public final HashMap distanceHistory = new HashMap<>();
}
