/*
 * Holds the fixed fuel-grade and currency lists and resolves a fuel grade from a display name or
 * an id. For any non-null id a grade is returned, because unknown ids fall back to the list's
 * second entry.
 */
package app.obd.ui;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class FuelTypes {
  public static final List fuels;

  public static final List currencyCodes;

  static {
    // Order matters: findFuelById falls back to index 1, the p92 entry.
    fuels = CollectionsKt.listOf(new FuelGrade[] {
        new FuelGrade("p80", "بنزين 80", null, 12),
        new FuelGrade("p92", "بنزين 92", null, 12),
        new FuelGrade("p95", "بنزين 95", null, 12),
        new FuelGrade("p98", "بنزين 98", null, 12),
        new FuelGrade("diesel", "ديزل", "diesel", 4),
        new FuelGrade("lpg", "غاز مسال", "L", "lpg"),
        new FuelGrade("cng", "غاز طبيعي", "m³", "cng"),
        new FuelGrade("electric", "شحن كهربائي", "kWh", "electric")});

    currencyCodes = CollectionsKt.listOf(new String[] {"EGP", "SAR", "AED", "USD", "EUR"});
  }

  public static FuelGrade resolveFuelType(String displayName, String fallbackId) {
    // Four display names override the given id; any other name keeps fallbackId. A null
    // displayName throws from the String switch.
    switch (displayName) {
      case "كهرباء":
        fallbackId = "electric";
        break;
      case "ديزل":
        fallbackId = "diesel";
        break;
      case "غاز مسال":
        fallbackId = "lpg";
        break;
      case "غاز طبيعي":
        fallbackId = "cng";
        break;
      default:
    }

    return findFuelById(fallbackId);
  }

  public static FuelGrade findFuelById(String id) {
    Intrinsics.checkNotNullParameter(id, "id");
    // Linear search that returns the first grade whose id matches exactly, case-sensitively.
    Iterator iterator = fuels.iterator();

    Object found;
    while (true) {
      if (!iterator.hasNext()) {
        found = null;
        break;
      }

      Object element = iterator.next();
      if (Intrinsics.areEqual(((FuelGrade) element).id, id)) {
        found = element;
        break;
      }
    }

    FuelGrade fuel = (FuelGrade) found;
    if (fuel == null) {
      // Unknown ids resolve to p92; for example, findFuelById("p100") returns the p92 grade rather
      // than null.
      fuel = (FuelGrade) fuels.get(1);
    }

    return fuel;
  }
}
