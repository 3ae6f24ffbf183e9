/*
 * Runs one of two pickers for a JSON entry in VehicleToolsActivity, chosen by which constructor
 * built the object. Kind 0 opens a date picker seeded from the entry. Kind 1 opens a list of fixed
 * day counts. In both cases the payload, activity and label are passed on to the listener that
 * receives the user's choice.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;

import com.meldarel.obd.VehicleToolsActivity;

import java.time.LocalDate;
import java.util.ArrayList;

import kotlin.Unit;
import org.json.JSONObject;

// Opens either a date picker for the entry's "date" or a list of day-count periods to choose from.
public final class PeriodPickerAction implements u1.a_2 {
  public final int kind;
  public final VehicleToolsActivity activity;
  public final JSONObject payload;
  public final String label;
  public PeriodPickerAction(VehicleToolsActivity activity, JSONObject payload, String label) { this.kind = 1; this.activity = activity; this.payload = payload; this.label = label; }
  public PeriodPickerAction(JSONObject payload, VehicleToolsActivity activity, String label) { this.kind = 0; this.payload = payload; this.activity = activity; this.label = label; }
  @Override public final Object a() {
    Unit unit = Unit.INSTANCE; VehicleToolsActivity activity = this.activity; JSONObject payload = this.payload; String label = this.label;
    switch (this.kind) {
      case 0: {
        int defaultKind = VehicleToolsActivity.DEFAULT_KIND;
        LocalDate actual;
        try {
          // optString yields an empty string for a missing key, and LocalDate.parse rejects it, so
          // absent and malformed dates both fall back. The stored value must be in ISO yyyy-MM-dd
          // form.
          actual = LocalDate.parse(payload.optString("date"));
        } catch (Exception ignored) {
          // Fall back to today when the stored date is missing or malformed.
          actual = LocalDate.now();
        }
        DatePickedListener listener = new DatePickedListener(payload, activity, label);
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        new DatePickerDialog(activity, listener, actual.getYear(), actual.getMonthValue() - 1, actual.getDayOfMonth()).show();
        return unit;
      }
      default: {
        int defaultKind = VehicleToolsActivity.DEFAULT_KIND;
        // The listener receives this same array, so item index i maps to dayCounts[i]; tapping the
        // third item gives 14. The labels and values must stay in the same order, and the loop
        // bound 6 must match the array length.
        int[] dayCounts = new int[] {1, 7, 14, 30, 60, 90};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ArrayList<String> items = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
          int days = dayCounts[i];
          items.add(days + " " + VehicleToolsActivity.pickLocalized("يوم", "days"));
        }
        builder.setItems(items.toArray(new String[0]), new DialogClickListener6(payload, dayCounts, activity, label)).show();
        return unit;
      }
    }
  }
}
