package app.obd.ui;

import android.app.AlertDialog;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.Pair;
import kotlin.Unit;

/**
 * Opens the choice of the Home layout. layouts holds pairs of layout key and label; the checked
 * one is current, and the pick is stored by DevicePickerListener mode 2.
 */
public final class LayoutChooserDialog implements u1.a_2 {
    public final MainActivity activity;
    public final boolean english;
    public final List layouts;
    public final String current;

    public LayoutChooserDialog(MainActivity activity, boolean english, List layouts, String current) {
        this.activity = activity;
        this.english = english;
        this.layouts = layouts;
        this.current = current;
    }

    @Override
    public final Object a() {
        String[] labels = new String[this.layouts.size()];
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            Pair layout = (Pair) this.layouts.get(i);
            labels[i] = (String) layout.getSecond();
            if (layout.getFirst().equals(this.current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this.activity).setTitle(this.english ? "Home layout" : "تخطيط الرئيسية")
                .setSingleChoiceItems(labels, checked, new DevicePickerListener(this.activity, this.layouts, 2))
                .setNegativeButton(this.english ? "Cancel" : "إلغاء", null).show();
        return Unit.INSTANCE;
    }
}
