/*
 * Saves a dashboard page from its edit dialog. The name is trimmed and cut to 40 characters; an
 * empty result marks the field with an error and stops. A new page is appended and selected; an
 * existing one is renamed, given the column count from the type spinner and moved to the position
 * from the second spinner. When the apply box is checked, every item from currentItems() gets its
 * height set from the seek bar, then state is saved, the dialog closed and the page redrawn.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.meldarel.obd.MainActivity;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class PageSaveClickListener implements View.OnClickListener {
    public final EditText nameEdit;
    public final boolean isNew;
    public final MainActivity activity;
    public final Spinner typeSpinner;
    public final Ref.ObjectRef spinnerRef;
    public final CheckBox applyCheck;
    public final AlertDialog dialog;
    public final SeekBar seekBar;

    public PageSaveClickListener(AlertDialog alertDialog, CheckBox applyCheck, EditText nameEdit, SeekBar seekBar, Spinner spinner, MainActivity mainActivity, Ref.ObjectRef spinnerRef, boolean z) {
        this.nameEdit = nameEdit;
        this.isNew = z;
        this.activity = mainActivity;
        this.typeSpinner = spinner;
        this.spinnerRef = spinnerRef;
        this.applyCheck = applyCheck;
        this.dialog = alertDialog;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View view) {
        List list = MainActivity.PRIMARY_PIDS;

        // Trimming runs before take, so surrounding spaces don't count toward the 40-character
        // limit, and an all-space name becomes empty and is rejected.
        String string = StringsKt.take(StringsKt.trim(this.nameEdit.getText().toString()).toString(), 40);
        if (string.length() == 0) {
            this.nameEdit.setError(Translator.translate("اكتب اسم الصفحة"));
            // Returns before any list change, save or dismiss, so a rejected name leaves
            // everything as it was.
            return;
        }
        if (this.isNew) {
            // Spinner positions are zero-based, so the column count is position plus one: position
            // 2 gives 3 columns, matching the edit branch below.
            this.activity.dashboards.add(new DashboardPage(string, this.typeSpinner.getSelectedItemPosition() + 1, 4));
            // The new page is last in the list, so it becomes the selected page.
            this.activity.dashboardIndex = CollectionsKt.getLastIndex(this.activity.dashboards);
        } else {
            // The page is removed first and then reinserted at the position picked in the spinner,
            // which moves it. spinnerRef.element must already hold that spinner.
            Object objRemove = this.activity.dashboards.remove(this.activity.dashboardIndex);
            DashboardPage dashboardPage = (DashboardPage) objRemove;
            dashboardPage.name = string;
            dashboardPage.columns = this.typeSpinner.getSelectedItemPosition() + 1;
            Object obj = this.spinnerRef.element;
            Intrinsics.checkNotNull(obj);
            // The spinner position is used directly as the insert index; the list is one shorter
            // after the removal, and add accepts any index from 0 up to that shorter size.
            this.activity.dashboardIndex = ((Spinner) obj).getSelectedItemPosition();
            this.activity.dashboards.add(this.activity.dashboardIndex, dashboardPage);
        }
        if (this.applyCheck.isChecked()) {
            Iterator it = this.activity.currentItems().iterator();
            while (it.hasNext()) {
                GaugeConfig gaugeConfig = (GaugeConfig) it.next();
                // Heights start at 180 dp: progress 0 gives 180, progress 120 gives 300.
                gaugeConfig.heightDp = this.seekBar.getProgress() + 180;
            }
        }
        this.activity.saveState();
        this.dialog.dismiss();
        this.activity.renderPage();
    }
}
