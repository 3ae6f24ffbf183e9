/*
 * Orders maintenance items so the most urgent come first. Each item is evaluated against the
 * odometer, today's date and its alert settings from the active profile, and the resulting state
 * is turned into a rank.
 */
package app.obd.ui;

import com.meldarel.obd.MainActivity;

import app.core.ItemStatusEvaluator;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class SensorComparator implements Comparator {
    public final Double odometer;
    public final LocalDate today;
    public final MainActivity activity;

    public SensorComparator(Double odometer, LocalDate today, MainActivity mainActivity) {
        this.odometer = odometer;
        this.today = today;
        this.activity = mainActivity;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // obj2 is ranked first and compared against obj1, which reverses the order; e.g. obj1 in
        // state 2 (rank 3) and obj2 in state -1 (rank 1) give compareValues(1, 3) < 0, so obj1
        // sorts first.
        MaintenanceItem maintenanceItem = (MaintenanceItem) obj2;
        LocalDate date = this.today;
        // today must be non-null, or every comparison throws.
        Intrinsics.checkNotNull(date);
        List list = MainActivity.PRIMARY_PIDS;
        MainActivity mainActivity = this.activity;
        JSONObject activeProfile = mainActivity.getActiveProfile();
        MaintenanceDue due = ItemStatusEvaluator.evaluateItem(maintenanceItem, this.odometer, date, AssistantHelper.parseMaintenanceAlert(maintenanceItem.id, activeProfile));
        // States are mapped to ranks and sorted by descending rank.
        int i = 3;
        int i2 = due.state;
        // State 2 ranks 3, state 1 ranks 2, state -1 ranks 1, and any other state ranks 0.
        Integer valueOf = Integer.valueOf(i2 != -1 ? i2 != 1 ? i2 != 2 ? 0 : 3 : 2 : 1);
        MaintenanceItem maintenanceItem2 = (MaintenanceItem) obj;
        JSONObject activeProfile2 = mainActivity.getActiveProfile();
        int i3 = ItemStatusEvaluator.evaluateItem(maintenanceItem2, this.odometer, date, AssistantHelper.parseMaintenanceAlert(maintenanceItem2.id, activeProfile2)).state;
        if (i3 != -1) {
            if (i3 != 1) {
                if (i3 != 2) {
                    i = 0;
                }
            } else {
                i = 2;
            }
        } else {
            i = 1;
        }
        return ComparisonsKt.compareValues(valueOf, Integer.valueOf(i));
    }
}
