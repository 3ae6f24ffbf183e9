/*
 * Handles clicks for a maintenance schedule item in one of two modes, fixed by which constructor
 * ran. Mode 0 answers the item's options list: index 0 opens a form to record a service (odometer,
 * cost, notes, date), index 1 opens the item editor, and any other index asks for confirmation,
 * with a new mode 1 listener on its positive button. Mode 1 removes the item from the list, stores
 * the rest in the active profile under "maintenanceItems", then saves state and re-renders the
 * page.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.core.NumberFormatter;

import com.meldarel.obd.MainActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Ref;
import org.json.JSONException;
import org.json.JSONObject;

public final class MaintenanceDialogListener implements DialogInterface.OnClickListener {
    public final ArrayList items;
    public final MainActivity activity;
    public final int mode;
    public final MaintenanceItem item;

    /**
     * Mode 0 constructor; taking the item before the list is what tells it apart from the mode 1
     * constructor.
     */
    public MaintenanceDialogListener(MainActivity mainActivity, MaintenanceItem maintenanceItem, ArrayList items) {
        this.mode = 0;
        this.activity = mainActivity;
        this.item = maintenanceItem;
        this.items = items;
    }

    /**
     * Mode 1 constructor, list before item, used for the delete confirmation button.
     */
    public MaintenanceDialogListener(MainActivity mainActivity, ArrayList items, MaintenanceItem maintenanceItem) {
        this.mode = 1;
        this.activity = mainActivity;
        this.items = items;
        this.item = maintenanceItem;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = this.activity;
                MaintenanceItem maintenanceItem = this.item;
                ArrayList items = this.items;
                List list = MainActivity.PRIMARY_PIDS;
                // which is the tapped option: 0 records a service, 1 edits, anything else goes
                // through delete confirmation.
                if (which != 0) {
                    if (which != 1) {
                        // Texts here and below are English when Translator.translationEnabled is
                        // true, and the built-in non-English strings otherwise.
                        String message = Translator.translationEnabled ? "Delete this scheduled item? History is preserved." : "حذف العنصر من الجدول؟ سيظل سجل الصيانات محفوظًا.";
                        new AlertDialog.Builder(mainActivity)
                                .setMessage(message)
                                .setPositiveButton(
                                        Translator.translate("حذف"),
                                        new MaintenanceDialogListener(
                                                mainActivity, items, maintenanceItem
                                        )
                                )
                                .setNegativeButton(Translator.translate("إلغاء"), null)
                                .show();
                        return;
                    } else {
                        mainActivity.editMaintenanceItem(maintenanceItem);
                        return;
                    }
                }
                LinearLayout linearLayout = new LinearLayout(mainActivity);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(mainActivity.dpToPx(18), mainActivity.dpToPx(8), mainActivity.dpToPx(18), mainActivity.dpToPx(8));
                EditText odometerInput = new EditText(mainActivity);
                odometerInput.setHint(Translator.translationEnabled ? "Odometer at this service" : "عداد الكيلومترات وقت التغيير");
                // 8194 is TYPE_CLASS_NUMBER combined with TYPE_NUMBER_FLAG_DECIMAL, so the field
                // takes decimal numbers.
                odometerInput.setInputType(8194);
                // The odometer is prefilled with the current reading when one is known; otherwise
                // only the hint shows.
                Number odometer = mainActivity.getOdometer();
                if (odometer != null) {
                    odometerInput.setText(NumberFormatter.format(odometer.doubleValue()));
                }
                linearLayout.addView(odometerInput);

                EditText costInput = new EditText(mainActivity);
                costInput.setHint(Translator.translationEnabled ? "Cost • optional" : "التكلفة • اختياري");
                costInput.setInputType(8194);
                linearLayout.addView(costInput);

                EditText notesInput = new EditText(mainActivity);
                notesInput.setHint(Translator.translationEnabled ? "Brand / workshop / notes" : "نوع الزيت أو القطعة / مركز الصيانة / ملاحظات");
                linearLayout.addView(notesInput);

                // The date is kept in a Ref.ObjectRef so the date picker listener and
                // PositiveButtonBinder share one mutable value; it starts as today, and the button
                // shows LocalDate's ISO text, such as 2000-01-31.
                Ref.ObjectRef dateHolder = new Ref.ObjectRef();
                dateHolder.element = LocalDate.now();
                Button dateButton = new Button(mainActivity);
                dateButton.setText(((LocalDate) dateHolder.element).toString());
                linearLayout.addView(dateButton);
                dateButton.setOnClickListener(new DatePickerClickListener(mainActivity, dateHolder, dateButton));

                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle(Translator.translate(maintenanceItem.name));
                ScrollView scrollView = new ScrollView(mainActivity);
                scrollView.addView(linearLayout);
                // The positive button is created without a listener; PositiveButtonBinder gets the
                // dialog and the inputs when the dialog is shown, since AlertDialog's buttons
                // exist only from then on.
                AlertDialog dialog = builder.setView(scrollView).setPositiveButton(Translator.translationEnabled ? "Record service" : "تسجيل التغيير", (DialogInterface.OnClickListener) null).setNegativeButton(Translator.translate("إلغاء"), (DialogInterface.OnClickListener) null).create();
                dialog.setOnShowListener(new PositiveButtonBinder(maintenanceItem, dialog, odometerInput, costInput, notesInput, mainActivity, dateHolder));
                dialog.show();
                return;
            }
            default: {
                List list = MainActivity.PRIMARY_PIDS;
                MainActivity mainActivity = this.activity;
                JSONObject profile = mainActivity.getActiveProfile();
                List defaults = MaintenanceItems.defaults;
                ArrayList remaining = new ArrayList<>();
                // Keeps each item whose id differs from the target, so every item sharing that id
                // is dropped; Objects.equals also matches two null ids.
                for (Object entry : this.items) {
                    if (!Objects.equals(((MaintenanceItem) entry).id, this.item.id)) {
                        remaining.add(entry);
                    }
                }
                try {
                    // The profile's list is replaced as a whole with the filtered one, and a
                    // JSONException is rethrown unchecked instead of being handled.
                    profile.put("maintenanceItems", MaintenanceItems.toJson(remaining));
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
                // State is saved first, then the page is redrawn to show the shorter list.
                mainActivity.saveState();
                mainActivity.renderPage();
                return;
            }
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is not checked at run time, so the original exception propagates as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
