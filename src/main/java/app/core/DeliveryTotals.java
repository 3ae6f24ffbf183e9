/*
 * Derives the detail figures for one fuel entry from the entry history. Entries accepted by
 * FuelEfficiencyCalculator.isValidEntry are sorted and then scanned from the end for the nearest
 * earlier entry with an odometer reading, which gives the distance driven. For a full-tank entry,
 * efficiencies are recomputed over the entries up to it, and the interval ending at its timestamp
 * gives consumption per 100 km. Each of the four figures in the returned FuelDetails is null when
 * its inputs are missing.
 */
package app.core;

import app.obd.ui.FuelDetails;
import app.obd.ui.FuelEntry;
import app.obd.ui.FuelInterval;
import app.obd.ui.SortKeyComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import kotlin.collections.CollectionsKt;

public abstract class DeliveryTotals {
    public static FuelDetails summarize(List<FuelEntry> list, FuelEntry fuelEntry) {
        ArrayList arrayList = new ArrayList();
        Iterator<FuelEntry> it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (FuelEfficiencyCalculator.isValidEntry((FuelEntry) next)) {
                arrayList.add(next);
            }
        }
        // Both backward scans below keep the first match from the end of this order, so the
        // comparator decides which candidate wins.
        List sorted = CollectionsKt.sortedWith(arrayList, new SortKeyComparator(12));
        ListIterator listIterator = sorted.listIterator(sorted.size());
        // Latest entry before this one that has an odometer reading
        FuelEntry previousEntry = null;
        while (listIterator.hasPrevious()) {
            FuelEntry candidate = (FuelEntry) listIterator.previous();
            // The strict comparison skips the entry itself and any entry that shares its
            // timestamp.
            if (candidate.timestamp < fuelEntry.timestamp && candidate.odometer != null) {
                previousEntry = candidate;
                break;
            }
        }
        Double odometer = fuelEntry.odometer;
        // Null unless both readings exist and the odometer went up: 10500 after 10000 gives 500,
        // while an equal or lower reading gives null.
        Double distance = (odometer == null || (previousEntry != null ? previousEntry.odometer : null) == null || odometer.doubleValue() <= previousEntry.odometer.doubleValue()) ? null : Double.valueOf(odometer.doubleValue() - previousEntry.odometer.doubleValue());
        // For a full tank, the interval that ends at this entry
        FuelInterval fuelInterval = null;
        if (fuelEntry.fullTank) {
            ArrayList upToEntry = new ArrayList();
            Iterator sortedIterator = sorted.iterator();
            while (sortedIterator.hasNext()) {
                Object next = sortedIterator.next();
                // Only entries at or before this one are passed on, so later fill-ups cannot
                // change the interval that ends here.
                if (((FuelEntry) next).timestamp <= fuelEntry.timestamp) {
                    upToEntry.add(next);
                }
            }
            ArrayList intervals = FuelEfficiencyCalculator.computeEfficiencies(upToEntry);
            ListIterator intervalIterator = intervals.listIterator(intervals.size());
            while (intervalIterator.hasPrevious()) {
                FuelInterval candidate = (FuelInterval) intervalIterator.previous();
                if (candidate.endedAt == fuelEntry.timestamp) {
                    fuelInterval = candidate;
                    break;
                }
            }
        }
        double quantity = fuelEntry.quantity;
        double cost = fuelEntry.cost;
        // Null when quantity is zero or less; a cost of 60 over 40 units gives 1.5.
        Double pricePerUnit = quantity > 0.0d ? Double.valueOf(cost / quantity) : null;
        Double costPerDistance = (distance == null || distance.doubleValue() <= 0.0d) ? null : Double.valueOf(cost / distance.doubleValue());
        return new FuelDetails(distance, fuelInterval != null ? Double.valueOf(fuelInterval.litres / fuelInterval.km * 100) : null, costPerDistance, pricePerUnit);
    }
}
