package app.obd.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;

import com.meldarel.obd.MainActivity;

import java.time.LocalDate;
import java.util.List;

/**
 * Opens a date picker seeded from dateHolder. The constructor decides mode: the (activity, holder,
 * button) order gives mode 1, and the (holder, activity, button) order gives mode 0.
 */
public final class DatePickerClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final v1.q_2 dateHolder;
    public final Button button;

    public DatePickerClickListener(MainActivity activity, v1.q_2 dateHolder, Button button) {
        this.mode = 1;
        this.activity = activity;
        this.dateHolder = dateHolder;
        this.button = button;
    }

    public DatePickerClickListener(v1.q_2 dateHolder, MainActivity activity, Button button) {
        this.mode = 0;
        this.dateHolder = dateHolder;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        Button button = this.button;
        v1.q_2 dateHolder = this.dateHolder;
        switch (this.mode) {
            case 0:
                {
                    List list = MainActivity.PRIMARY_PIDS;
                    // Mode 0 accepts an empty holder and starts the picker at today's date.
                    LocalDate date = (LocalDate) dateHolder.a;
                    if (date == null) {
                        date = LocalDate.now();
                    }
                    DateSetListener listener = new DateSetListener(dateHolder, button, 0);
                    int year = date.getYear();
                    // DatePickerDialog counts months from 0, while LocalDate counts 1 to 12. March
                    // is 3 here and 2 for the dialog.
                    int month = date.getMonthValue() - 1;
                    int dayOfMonth = date.getDayOfMonth();
                    MainActivity activity = this.activity;
                    new DatePickerDialog(activity, listener, year, month, dayOfMonth).show();
                    return;
                }
            default:
                {
                    List list = MainActivity.PRIMARY_PIDS;
                    DateSetListener listener = new DateSetListener(dateHolder, button, 1);
                    // Mode 1 has no fallback, so a date must already be held or this line throws.
                    int year = ((LocalDate) dateHolder.a).getYear();
                    int month = ((LocalDate) dateHolder.a).getMonthValue() - 1;
                    int dayOfMonth = ((LocalDate) dateHolder.a).getDayOfMonth();
                    MainActivity activity = this.activity;
                    new DatePickerDialog(activity, listener, year, month, dayOfMonth).show();
                    return;
                }
        }
    }
}
