/*
 * Handles a date chosen in a picker: stores it in the given JSON payload, saves that payload as a
 * renewal under the field name and then rebuilds the tools screen.
 */
package app.obd.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.meldarel.obd.VehicleToolsActivity;

import java.time.LocalDate;

import org.json.JSONObject;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final JSONObject payload;

    public final VehicleToolsActivity activity;

    public final String field;

    public DatePickedListener(JSONObject payload, VehicleToolsActivity activity, String field) {
        this.payload = payload;
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onDateSet(DatePicker picker, int y, int m, int d) {
        try {
            int kind = VehicleToolsActivity.DEFAULT_KIND;
            // The picker's month is zero-based.
            payload.put("date", LocalDate.of(y, m + 1, d).toString());
            // The payload is changed in place before saving, so the caller's object also holds the
            // new date; an impossible day makes LocalDate.of throw, and that exception is rethrown
            // unchecked.
            activity.saveRenewal(field, payload);
            activity.buildContent();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
