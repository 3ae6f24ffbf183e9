/*
 * Shows a single-choice dialog that offers to close the app fully or only hide the floating
 * button; DialogClickHandler kind 7 handles the choice.
 */
package app.obd.ui;

import android.app.AlertDialog;

import com.meldarel.obd.MainActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowCloseDialog implements Function0 {
    public final MainActivity activity;
    public final boolean closeCarmate;
    public final boolean hideOnly;

    public ShowCloseDialog(boolean closeCarmate, MainActivity mainActivity, boolean hideOnly) {
        this.closeCarmate = closeCarmate;
        this.activity = mainActivity;
        this.hideOnly = hideOnly;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        List list = MainActivity.PRIMARY_PIDS;
        // closeCarmate sets the language: true gives English labels and false gives Arabic.
        boolean english = this.closeCarmate;
        String[] items = {english ? "Close CarMate" : "إغلاق CarMate بالكامل", english ? "Hide the floating button only" : "إخفاء الزر العائم فقط"};
        MainActivity mainActivity = this.activity;
        // Row 1 is preselected when hideOnly is false and row 0 when it is true; the Cancel button
        // has no listener and only dismisses the dialog.
        new AlertDialog.Builder(mainActivity).setTitle(english ? "When the button is dragged to ✕" : "عند سحب الزر العائم إلى ✕").setSingleChoiceItems((CharSequence[]) items, !this.hideOnly ? 1 : 0, new DialogClickHandler(7, mainActivity)).setNegativeButton(english ? "Cancel" : "إلغاء", null).show();
        return Unit.INSTANCE;
    }
}
