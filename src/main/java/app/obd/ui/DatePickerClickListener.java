/*
 * Opens a DatePickerDialog set to the date held in a shared Ref.ObjectRef holder, and hands the
 * picked date back through a DateSetListener built with the same holder and button. The two
 * constructors differ only in argument order, which selects mode 0 or 1. onClick branches on that
 * mode and passes it on to DateSetListener. Mode 0 accepts an empty holder, while mode 1 requires
 * a LocalDate already stored in it.
 */
package app.obd.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;

import com.meldarel.obd.MainActivity;

import java.time.LocalDate;
import java.util.List;
import kotlin.jvm.internal.Ref;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final Ref.ObjectRef dateHolder;
    public final Button button;

    public DatePickerClickListener(MainActivity activity, Ref.ObjectRef dateHolder, Button button) {
        // Putting the activity first selects mode 1, the branch that reads the holder with no
        // fallback for null.
        this.mode = 1;
        this.activity = activity;
        this.dateHolder = dateHolder;
        this.button = button;
    }

    public DatePickerClickListener(Ref.ObjectRef dateHolder, MainActivity activity, Button button) {
        // Putting the holder first selects mode 0, the branch that falls back to today's date when
        // the holder is empty.
        this.mode = 0;
        this.dateHolder = dateHolder;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        Button button = this.button;
        Ref.ObjectRef dateHolder = this.dateHolder;
        switch (this.mode) {
            case 0:
                {
                    List list = MainActivity.PRIMARY_PIDS;
                    LocalDate date = (LocalDate) dateHolder.element;
                    // An empty holder opens the picker on today's date, and the holder itself is
                    // not changed here.
                    if (date == null) {
                        date = LocalDate.now();
                    }
                    DateSetListener listener = new DateSetListener(dateHolder, button, 0);
                    int year = date.getYear();
                    // DatePickerDialog counts months from 0 while LocalDate counts from 1, so
                    // March (3) is passed as 2.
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
                    // The holder must already contain a LocalDate, because a null element throws
                    // here.
                    int year = ((LocalDate) dateHolder.element).getYear();
                    int month = ((LocalDate) dateHolder.element).getMonthValue() - 1;
                    int dayOfMonth = ((LocalDate) dateHolder.element).getDayOfMonth();
                    MainActivity activity = this.activity;
                    new DatePickerDialog(activity, listener, year, month, dayOfMonth).show();
                    return;
                }
        }
    }
}
