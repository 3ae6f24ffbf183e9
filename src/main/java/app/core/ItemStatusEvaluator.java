/*
 * Works out when a maintenance item is next due, by distance and by date, and grades its urgency
 * against an alert config. Each input that is non-finite or out of range is set to null first. A
 * null drops that dimension from the grading. The result holds due km, remaining km, due date,
 * days left and the status code.
 */
package app.core;

import app.obd.ui.MaintenanceAlertConfig;
import app.obd.ui.MaintenanceDue;
import app.obd.ui.MaintenanceItem;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import kotlin.jvm.internal.Intrinsics;

public abstract class ItemStatusEvaluator {
    // Status: 2 overdue, 1 due soon, 0 fine, -1 nothing to judge by.
    public static MaintenanceDue evaluateItem(MaintenanceItem maintenanceItem, Double odometer, LocalDate today, MaintenanceAlertConfig maintenanceAlertConfig) {
        Intrinsics.checkNotNullParameter(maintenanceItem, "item");
        Intrinsics.checkNotNullParameter(today, "today");
        Double lastKm = maintenanceItem.lastKm;
        // lastKm must be finite and within 0 to 10,000,000; otherwise it is treated as unknown.
        if (lastKm == null || Double.isInfinite(lastKm.doubleValue()) || Double.isNaN(lastKm.doubleValue()) || !(0.0d <= lastKm.doubleValue() && lastKm.doubleValue() <= 10000000.0d)) {
            lastKm = null;
        }
        Double intervalKm = maintenanceItem.everyKm;
        // everyKm must be finite, above zero and at most 1,000,000.
        if (intervalKm == null || Double.isInfinite(intervalKm.doubleValue()) || Double.isNaN(intervalKm.doubleValue()) || !(0.0d < intervalKm.doubleValue() && intervalKm.doubleValue() <= 1000000.0d)) {
            intervalKm = null;
        }
        // Example: lastKm 50,000 with everyKm 10,000 gives dueKm 60,000.
        Double dueKm = (lastKm == null || intervalKm == null) ? null : Double.valueOf(intervalKm.doubleValue() + lastKm.doubleValue());
        Double currentKm;
        // The odometer is ignored when it is invalid or below lastKm, so a reading that went
        // backwards yields no remaining km.
        if (odometer != null && !Double.isInfinite(odometer.doubleValue()) && !Double.isNaN(odometer.doubleValue()) && 0.0d <= odometer.doubleValue() && odometer.doubleValue() <= 10000000.0d && (lastKm == null || odometer.doubleValue() >= lastKm.doubleValue())) {
            currentKm = odometer;
        } else {
            currentKm = null;
        }
        // With dueKm 60,000 and odometer 59,200, remainingKm is 800; it is negative once past due.
        Double remainingKm = (dueKm == null || currentKm == null) ? null : Double.valueOf(dueKm.doubleValue() - currentKm.doubleValue());
        LocalDate lastDate = maintenanceItem.lastDate;
        LocalDate dueDate = null;
        if (lastDate != null) {
            // dueDate is set only when lastDate and everyMonths are non-null and b, called on the
            // object built from 1, 240, 1, returns true for everyMonths.
            y1.d_2 monthRange = new y1.d_2(1, 240, 1);
            Integer intervalMonths = maintenanceItem.everyMonths;
            if (intervalMonths != null && monthRange.b(intervalMonths)) {
                // plusMonths clamps to month end, so 31 January plus one month lands on the last
                // day of February.
                dueDate = lastDate.plusMonths(intervalMonths.intValue());
            }
        }
        // Negative once dueDate has passed; zero on the due day itself.
        Long daysLeft = dueDate != null ? Long.valueOf(ChronoUnit.DAYS.between(today, dueDate)) : null;
        // Overdue is tested first: remainingKm at or below 0, or daysLeft at or below 0, gives 2.
        // Next, remainingKm at or below kmBefore, or daysLeft at or below daysBefore, gives 1.
        // Otherwise the result is 0 if either dimension is known. Example: remainingKm 800 with
        // kmBefore 1000 gives 1.
        return new MaintenanceDue(dueKm, remainingKm, dueDate, daysLeft, (!(remainingKm != null && remainingKm.doubleValue() <= 0.0d) && (daysLeft == null || daysLeft.longValue() > 0)) ? ((!(remainingKm != null && remainingKm.doubleValue() <= maintenanceAlertConfig.kmBefore) && (daysLeft == null || daysLeft.longValue() > maintenanceAlertConfig.daysBefore)) ? (remainingKm == null && daysLeft == null) ? -1 : 0 : 1) : 2);
    }
}
