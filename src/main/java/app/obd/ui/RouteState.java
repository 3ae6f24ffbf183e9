package app.obd.ui;

import java.util.HashMap;

import functions.Action;
import sync.RouteMutex;

public final class RouteState {
    public long startTime;
    /**
     * Starts at the largest double, so any finite distance is smaller.
     */
    public double minDistance = Double.MAX_VALUE;
    public Long lastSeen;
    public final Action cache = new ActionTask(6);
    public final RouteMutex mutex = new RouteMutex();
    public final HashMap entries = new HashMap<>();
}
