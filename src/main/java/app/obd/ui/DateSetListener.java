/*
 * Date-picker callback that turns the picked date into a LocalDate, stores it in a shared holder
 * and shows it as the button's label. The holder lets whoever built the listener read the chosen
 * date; both kind branches do the same work.
 */
package app.obd.ui;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import com.meldarel.obd.MainActivity;

import java.time.LocalDate;
import java.util.List;
import kotlin.jvm.internal.Ref;


public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Ref.ObjectRef dateHolder;
    public final int kind;
    public final Button button;

    public DateSetListener(Ref.ObjectRef dateHolder, Button button, int kind) {
        this.kind = kind;
        this.dateHolder = dateHolder;
        this.button = button;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Button button = this.button;
        Ref.ObjectRef dateHolder = this.dateHolder;
        switch (kind) {
            case 0:
                List primaryPids = MainActivity.PRIMARY_PIDS;
                // DatePicker months are zero-based while LocalDate.of takes 1 to 12, so picking
                // March arrives as month 2 and becomes month 3.
                LocalDate date = LocalDate.of(year, month + 1, day);
                dateHolder.element = date;
                // The label is the ISO yyyy-MM-dd form of the date.
                button.setText(String.valueOf(date));
                return;
            default:
                List pids = MainActivity.PRIMARY_PIDS;
                LocalDate d = LocalDate.of(year, month + 1, day);
                dateHolder.element = d;
                button.setText(d.toString());
                return;
        }
    }
}
