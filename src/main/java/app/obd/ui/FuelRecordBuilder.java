/*
 * Collects one trip's totals in public mutable fields that other code updates, then turns them
 * into a TripRecord. build only copies the current values. buildAndReset copies them, then clears
 * the per-trip fields so the same builder can start again. price, vehicle and fuel are final and
 * carry over. A record is produced only once label holds a non-empty string.
 */
package app.obd.ui;

import java.util.LinkedHashSet;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FuelRecordBuilder {
    public final Double price;
    public final String vehicle;
    public final String fuel;
    public Sample lastSample;
    public String label;
    public long startedAt;
    public long updatedAt;
    public long startTime;
    public long runMs;
    public double fuelLitres;
    public double km;
    public double litres;
    public long distanceMs;
    public long fuelMs;
    /**
     * Insertion-ordered tags that build joins into the record; adding a tag twice keeps one copy
     * because it is a set.
     */
    public final LinkedHashSet methods;
    public long gapMs;
    public Double maxSpeed;

    public FuelRecordBuilder(Double price, String vehicle, String fuel) {
        // fuel must be non-null, while price and vehicle may be null and are passed into every
        // record as given.
        Intrinsics.checkNotNullParameter(fuel, "fuel");
        this.price = price;
        this.vehicle = vehicle;
        this.fuel = fuel;
        // label starts empty, so build returns null until some caller sets it.
        this.label = "";
        this.methods = new LinkedHashSet();
    }

    /**
     * Returns null while label is empty, so an unlabelled builder never yields a record. Tags are
     * joined with " + " in the order they were first added, since methods is a LinkedHashSet.
     */
    public final TripRecord build(String reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        TripRecord trip = null;
        if (this.label.length() != 0) {
            String label = this.label;
            long startedAt = this.startedAt;
            long updatedAt = this.updatedAt;
            long runMs = this.runMs;
            double km = this.km;
            double litres = this.litres;
            long distanceMs = this.distanceMs;
            long fuelMs = this.fuelMs;
            String str = " + ";
            LinkedHashSet linkedHashSet = this.methods;
            // The -1 limit means no truncation, so the "..." marker never appears; an empty set
            // yields an empty string.
            String joined = CollectionsKt.joinToString(linkedHashSet, str, "", "", -1, "...", null);
            long gapMs = this.gapMs;
            Double maxSpeed = this.maxSpeed;
            String vehicle = this.vehicle;
            String fuel = this.fuel;
            Double price = this.price;
            // fuelLitres, startTime and lastSample are not copied into the record.
            trip = new TripRecord(label, startedAt, updatedAt, runMs, km, litres, distanceMs, fuelMs, price, vehicle, fuel, joined, reason, gapMs, maxSpeed);
        }
        return trip;
    }

    public final TripRecord buildAndReset(String reason) {
        // The record is built before any field is cleared, so it holds the trip's values. The
        // fields are reset even when the record is null because label was empty.
        TripRecord trip = build(reason);
        this.lastSample = null;
        this.label = "";
        this.startedAt = 0L;
        this.updatedAt = 0L;
        this.startTime = 0L;
        this.runMs = 0L;
        this.km = 0.0d;
        this.litres = 0.0d;
        this.distanceMs = 0L;
        this.fuelMs = 0L;
        this.gapMs = 0L;
        this.maxSpeed = null;
        this.methods.clear();
        return trip;
    }
}
