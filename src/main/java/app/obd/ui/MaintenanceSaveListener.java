/*
 * Saves one maintenance service from a dialog: it reads the odometer, optional cost, note and a
 * date held outside the listener, and it validates them. On success it replaces the matching item
 * in the active profile with its new last-service odometer and date. It appends a log entry and
 * keeps only the newest 500 entries. It raises the stored odometer only when the new reading is
 * not lower. Then it saves, closes the dialog and redraws. Invalid input shows a message and
 * leaves the dialog open.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MaintenanceSaveListener implements View.OnClickListener {
public final EditText noteField;
public final EditText costField;
public final MaintenanceItem item;
public final AlertDialog dialog;
/**
 * Read only at click time, so it must hold a non-null LocalDate by the time Save is pressed.
 */
public final Ref.ObjectRef dateHolder;
public final MainActivity activity;
public final EditText odometerField;

public MaintenanceSaveListener(MaintenanceItem item, AlertDialog dialog, EditText odometerField, EditText costField, EditText noteField, MainActivity activity, Ref.ObjectRef dateHolder) {

    this.activity = activity;
    this.odometerField = odometerField;
    this.costField = costField;
    this.dateHolder = dateHolder;
    this.item = item;
    this.noteField = noteField;
    this.dialog = dialog;
}

    @Override
    public final void onClick(View view) {
        try {
        MainActivity activity = this.activity;
        EditText odometerInput = this.odometerField;
        EditText costInput = this.costField;
        Ref.ObjectRef dh = this.dateHolder;
        MaintenanceItem it = this.item;
        EditText noteInput = this.noteField;
        Dialog dlg = this.dialog;
        List pidList = MainActivity.PRIMARY_PIDS;
        // Text that cannot be parsed gives null, which the range check then rejects.
        Double odoKm = StringsKt.toDoubleOrNull(MainActivity.normalizeInput(odometerInput.getText().toString()));
        String costRaw = MainActivity.normalizeInput(costInput.getText().toString());
        if (StringsKt.isBlank(costRaw)) {
            costRaw = null;
        }
        Double costVal = costRaw == null ? null : StringsKt.toDoubleOrNull(costRaw);
        boolean valid = true;
        // The odometer must be finite and between 0 and 10,000,000. For example, "-5" and "NaN"
        // fail, and "12000.5" passes.
        if (odoKm == null || odoKm.isInfinite() || odoKm.isNaN() || !(odoKm >= 0.0) || !(odoKm <= 1.0E7)) {
            valid = false;
        }
        // Cost is checked only when its field has text. A blank cost stays null and is not treated
        // as an error.
        if (valid && StringsKt.isBlank(costInput.getText()) == false) {
            if (costVal == null || costVal.isInfinite() || costVal.isNaN() || !(costVal >= 0.0) || !(costVal <= 1.0E9)) {
                valid = false;
            }
        }
        // A date later than today is refused. Today's date is allowed.
        if (!valid || ((LocalDate) dh.element).isAfter(LocalDate.now())) {
            boolean en = Translator.translationEnabled;
            activity.showMessageDialog(Translator.translationEnabled ? "Enter a valid odometer, date and optional cost" : "أدخل كيلومترات وتاريخًا وتكلفة صحيحة");
        } else {
            LocalDate date = (LocalDate) dh.element;
            String itemId = it.id;
            String itemName = it.name;
            Double everyKm = it.everyKm;
            Integer everyMonths = it.everyMonths;
            Intrinsics.checkNotNullParameter(itemId, "id");
            Intrinsics.checkNotNullParameter(itemName, "name");
            // Keeps the item's id, name and both intervals and replaces only the last-service
            // odometer and date.
            MaintenanceItem updated = new MaintenanceItem(itemId, itemName, odoKm, everyKm, date, everyMonths);
            JSONObject profile = activity.getActiveProfile();
            List fallback = MaintenanceItems.defaults;
            ArrayList parsed = MaintenanceItems.parseItems(activity.getActiveProfile());
            ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(parsed, 10));
            for (Object obj : parsed) {
                MaintenanceItem entry = (MaintenanceItem) obj;
                // Items are matched by id. If none matches, the item list is written back
                // unchanged, but the log entry below is still added.
                if (Intrinsics.areEqual(entry.id, it.id)) {
                    entry = updated;
                }
                mapped.add(entry);
            }
            JSONArray json = MaintenanceItems.toJson(mapped);
            profile.put("maintenanceItems", json);
            JSONArray log = activity.getActiveProfile().optJSONArray("maintenanceLog");
            if (log == null) {
                log = new JSONArray();
            }
            // Android's JSONObject drops a key set to null, so entries without a cost have no
            // "cost" field. The note is cut to 1,000 characters.
            JSONObject entryJson = new JSONObject()
                    .put("id", UUID.randomUUID().toString())
                    .put("itemId", it.id)
                    .put("name", it.name)
                    .put("km", odoKm.doubleValue())
                    .put("date", ((LocalDate) dh.element).toString())
                    .put("cost", costVal)
                    .put("currency", activity.getActiveProfile().optString("fuelCurrency", "EGP"))
                    .put("note", StringsKt.take(noteInput.getText().toString(), 1000));
            log.put(entryJson);
            JSONArray trimmed = new JSONArray();
            // Copies only the last 500 entries. With 501 entries, startIndex is 1 and the oldest
            // entry is dropped.
            int startIndex = Math.max(log.length() - 500, 0);
            int endIndex = log.length();
            for (int i = startIndex; i < endIndex; i++) {
                JSONObject kept = log.getJSONObject(i);
                trimmed.put(kept);
            }
            activity.getActiveProfile().put("maintenanceLog", trimmed);
            // A service logged with a lower reading than the current odometer never lowers it.
            if (activity.getOdometer() == null || odoKm >= activity.getOdometer()) {
                JSONObject profile3 = activity.getActiveProfile();
                String odoStr = odoKm.toString();
                profile3.put("odometer", odoStr);
                AssistantHelper.saveOdometer(activity, activity.currentProfile, odoKm);
            }
            // The profile is saved before the dialog closes and the page is redrawn from the
            // updated state.
            activity.saveState();
            dlg.dismiss();
            activity.renderPage();
        }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
