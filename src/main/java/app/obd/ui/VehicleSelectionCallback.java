/*
 * Runs when a vehicle is picked and receives its index and name. It writes both into shared Kotlin
 * Ref holders, so other holders of the same objects see the pick, and then updates the name button
 * and the vehicle controls. If a saved profile exists for that index, it fills blank make and
 * model fields from it and syncs dashboard gauges, telling the user when they changed. Gauges go
 * to pages when a car is being added, otherwise to the activity's dashboards.
 */
package app.obd.ui;

import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class VehicleSelectionCallback implements u1.p_2 {
    public final Ref.IntRef indexHolder;
    public final Ref.ObjectRef nameHolder;
    public final Button nameButton;
    public final MainActivity activity;
    public final LinkedHashMap fields;
    public final EditText modelField;
    public final boolean connected;
    public final TextView statusView;
    public final Button actionButton;
    /** The pages of a car being added, held until it is saved; null while the open car is edited. */
    public final List<DashboardPage> pages;

    public VehicleSelectionCallback(Button button, Button button2, EditText editText, TextView textView, MainActivity mainActivity, LinkedHashMap linkedHashMap, Ref.IntRef indexRef, Ref.ObjectRef nameRef, boolean z, List<DashboardPage> pages) {
        this.indexHolder = indexRef;
        this.nameHolder = nameRef;
        this.nameButton = button;
        this.activity = mainActivity;
        this.fields = linkedHashMap;
        this.modelField = editText;
        this.connected = z;
        this.statusView = textView;
        this.actionButton = button2;
        this.pages = pages;
    }

    @Override
    public final Object c(Object obj, Object obj2) {
        // The boxed index arrives as the first argument and the name as the second; both reach the
        // holders before any UI work.
        int intValue = ((Integer) obj).intValue();
        String name = (String) obj2;
        Intrinsics.checkNotNullParameter(name, "pickedName");
        this.indexHolder.element = intValue;
        this.nameHolder.element = name;
        this.nameButton.setText(name);
        // Controls are updated from the connection flag given at construction, not from a fresh
        // check.
        MainActivity.updateVehicleControls(this.connected, this.activity, this.statusView, this.actionButton, intValue);
        VehicleProfile profile = AssistantHelper.sizeTwentyTwo.loadProfile(this.activity, intValue);
        if (profile != null) {
            LinkedHashMap linkedHashMap = this.fields;
            EditText editText = (EditText) linkedHashMap.get("make");
            if (editText != null) {
                Editable text = editText.getText();
                // make is filled only when its field exists and is blank and the profile's brand
                // is not blank, so text already typed is kept.
                if (text != null && StringsKt.isBlank(text)) {
                    String make = profile.brand;
                    if (!StringsKt.isBlank(make)) {
                        EditText editText2 = (EditText) linkedHashMap.get("make");
                        if (editText2 != null) {
                            editText2.setText(make);
                        }
                    }
                }
            }
            EditText editText3 = this.modelField;
            Editable text2 = editText3.getText();
            Intrinsics.checkNotNullExpressionValue(text2, "getText(...)");
            boolean modelBlank = StringsKt.isBlank(text2);
            String model = profile.name;
            // Unlike make, model is written whenever its field is blank, even when profile.name is
            // blank too.
            if (modelBlank) {
                editText3.setText(model);
            }
            // The message, the translated text with the model name appended, appears only when
            // syncDashboardGauges returns true.
            if (VinProfiles.syncDashboardGauges(this.activity, intValue, this.pages != null ? this.pages : this.activity.dashboards)) {
                this.activity.showMessageDialog(Translator.translate("تم تحديث المؤشرات وإضافة حساسات ").concat(model));
            }
        }
        return Unit.INSTANCE;
    }
}
