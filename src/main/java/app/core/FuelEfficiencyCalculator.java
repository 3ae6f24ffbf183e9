/*
 * Validates fuel log entries and turns them into fuel-use intervals. isValidEntry checks ranges,
 * the currency and the fuel id. computeEfficiencies keeps only the valid entries, orders them with
 * SortKeyComparator(13) and walks them once, measuring distance and quantity between successive
 * full-tank fills that carry an odometer reading.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.obd.ui.FuelEntry;
import app.obd.ui.FuelGrade;
import app.obd.ui.FuelInterval;
import app.obd.ui.FuelTypes;
import app.obd.ui.SortKeyComparator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class FuelEfficiencyCalculator {
	/**
	 * Accepts quantity in (0, 10000], cost in [0, 1e9], a currency listed in
	 * FuelTypes.currencyCodes, a fuel id matching some FuelGrade in FuelTypes.fuels, and an
	 * odometer that is absent or within [0, 1e7]. An empty fuel list rejects every entry.
	 */
	public static final boolean isValidEntry(FuelEntry fuelEntry) {
		Intrinsics.checkNotNullParameter(fuelEntry, "e");
		double quantity = fuelEntry.quantity;
		if (!Double.isInfinite(quantity) && !Double.isNaN(quantity) && quantity > 0.0d && quantity <= 10000.0d) {
			double cost = fuelEntry.cost;
			if (!Double.isInfinite(cost) && !Double.isNaN(cost) && cost >= 0.0d && cost <= 1.0E9d && FuelTypes.currencyCodes.contains(fuelEntry.currency)) {
				List list = FuelTypes.fuels;
				if (!list.isEmpty()) {
					Iterator it = list.iterator();
					while (true) {
						if (!it.hasNext()) {
							return false;
						}
						if (Intrinsics.areEqual(((FuelGrade) it.next()).id, fuelEntry.fuel)) {
							Double odometer = fuelEntry.odometer;
							if (odometer == null) {
								return true;
							}
							double odometerValue = odometer.doubleValue();
							return !Double.isInfinite(odometerValue) && !Double.isNaN(odometerValue) && odometerValue >= 0.0d && odometerValue <= 1.0E7d;
						}
					}
				} else {
					return false;
				}
			}
			return false;
		}
		return false;
	}

	// Builds one interval per pair of full-tank fills whose fuel in between was all litres of the same family.
	public static final ArrayList computeEfficiencies(List list) {
		ArrayList intervals = new ArrayList();
		Iterator it = list.iterator();
		ArrayList validEntries = new ArrayList();
		while (it.hasNext()) {
			Object next = it.next();
			if (isValidEntry((FuelEntry) next)) {
				validEntries.add(next);
			}
		}
		Iterator sortedIterator = CollectionsKt.sortedWith(validEntries, new SortKeyComparator(13)).iterator();
		FuelEntry previousFull = null;
		String currentFamily = "";
		double quantitySinceFull = 0.0d;
		boolean comparable = true;
		while (sortedIterator.hasNext()) {
			FuelEntry entry = (FuelEntry) sortedIterator.next();
			FuelGrade grade = FuelTypes.findFuelById(entry.fuel);
			if (previousFull != null) {
				// The closing full fill's quantity is counted too. Example: a full fill at 1000
				// km, a 20 L partial, then a 30 L full fill at 1500 km gives distance 500 and
				// quantity 50.
				quantitySinceFull += entry.quantity;
				if (!Intrinsics.areEqual(grade.unit, "L") || !Intrinsics.areEqual(grade.family, currentFamily)) {
					comparable = false;
				}
			}
			if (entry.fullTank) {
				Double odometer = entry.odometer;
				// A full fill without an odometer does not become a baseline, and its quantity
				// stays in the running total.
				if (odometer != null) {
					double odometerValue = odometer.doubleValue();
					if (previousFull != null && comparable) {
						Double previousOdometer = previousFull.odometer;
						// previousFull is only set to an entry whose odometer is non-null, so this
						// check holds.
						Intrinsics.checkNotNull(previousOdometer);
						// A reading that does not increase emits no interval, but the baseline
						// still moves to this fill below.
						if (odometerValue > previousOdometer.doubleValue()) {
							intervals.add(new FuelInterval(entry.timestamp, odometerValue - previousOdometer.doubleValue(), quantitySinceFull, currentFamily));
						}
					}
					currentFamily = grade.family;
					// The next interval starts comparable only if this baseline's own grade is
					// measured in litres.
					comparable = Intrinsics.areEqual(grade.unit, "L");
					quantitySinceFull = 0.0d;
					previousFull = entry;
				}
			}
		}
		return intervals;
	}
}
