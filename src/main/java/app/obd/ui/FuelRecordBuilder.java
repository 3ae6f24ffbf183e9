package app.obd.ui;

import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

/**
 * Collects one trip's totals before they become a TripRecord. price, vehicle and fuel are fixed at
 * construction and survive buildAndReset; the other fields are per trip.
 */
public final class FuelRecordBuilder {
    public final Double price;
    public final String vehicle;
    public final String fuel;
    public Sample source;
    public String label;
    public long startOdometer;
    public long endOdometer;
    public long startTime;
    public long distance;
    public double volumeRemaining;
    public double litres;
    public double cost;
    public long durationMillis;
    public long idleMillis;
    public final LinkedHashSet tags;
    public long stationId;
    public Double averagePrice;

    public FuelRecordBuilder(Double price, String vehicle, String fuel) {
        Intrinsics.checkNotNullParameter(fuel, "fuel");
        this.price = price;
        this.vehicle = vehicle;
        this.fuel = fuel;
        this.label = "";
        this.tags = new LinkedHashSet();
    }

    /**
     * Returns null while label is empty, so an unlabelled builder never yields a record. Tags are
     * joined with " + " in the order they were first added, since tags is a LinkedHashSet.
     */
    public final TripRecord build(String reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        TripRecord trip = null;
        if (this.label.length() != 0) {
            String label = this.label;
            long startOdometer = this.startOdometer;
            long endOdometer = this.endOdometer;
            long distance = this.distance;
            double litres = this.litres;
            double cost = this.cost;
            long durationMillis = this.durationMillis;
            long idleMillis = this.idleMillis;
            String str = " + ";
            LinkedHashSet linkedHashSet = this.tags;
            String joined = j1.j_2.A(linkedHashSet, str, null, null, null, 62);
            long stationId = this.stationId;
            Double averagePrice = this.averagePrice;
            String vehicle = this.vehicle;
            String fuel = this.fuel;
            Double price = this.price;
            trip = new TripRecord(label, startOdometer, endOdometer, distance, litres, cost, durationMillis, idleMillis, price, vehicle, fuel, joined, reason, stationId, averagePrice);
        }
        return trip;
    }

    public final TripRecord buildAndReset(String reason) {
        // Build first, then clear: the returned record keeps this trip's values and the builder is
        // ready for the next trip.
        TripRecord trip = build(reason);
        this.source = null;
        this.label = "";
        this.startOdometer = 0L;
        this.endOdometer = 0L;
        this.startTime = 0L;
        this.distance = 0L;
        this.litres = 0.0d;
        this.cost = 0.0d;
        this.durationMillis = 0L;
        this.idleMillis = 0L;
        this.stationId = 0L;
        this.averagePrice = null;
        this.tags.clear();
        return trip;
    }
}
