/*
 * Handles the positive button of two form dialogs, chosen by the constructor used. Mode 0 saves a
 * fuel log entry for MainActivity; any other mode saves maintenance alert settings for
 * MaintenanceAlertSettingsActivity. Each path parses the typed digits and validates them. On
 * success it writes the result into the active profile or the preferences, dismisses the dialog
 * and redraws the screen; on bad input it leaves the dialog open and shows a message. The fields
 * are shared by both modes and hold different widget or data types in each, so each branch casts
 * them back to what its constructor stored.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.collections.ListUtils2;
import app.core.FuelCostCalculator;
import app.core.FuelEfficiencyCalculator;
import app.core.FuelEntryJson;
import app.dispatch.TypedHolder;
import app.ranges.IntRange2;
import kotlin.text.StringsKt;
import text.StringUtils;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.MaintenanceAlertSettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class DialogSaveClickListener implements View.OnClickListener {
    /**
     * Mode 0: the fuel entry being edited, or null for a new one. Other mode: a list of numbers
     * indexed by the spinner position.
     */
    public final Object entry;
    public final TextView noteInput;
    public final CompoundButton firstCheckBox;
    public final EditText amountInput;
    public final EditText priceInput;
    public final Activity activity;
    /**
     * Mode 0: the odometer EditText. Other mode: the MaintenanceItem being configured.
     */
    public final Object distanceInput;
    public final CompoundButton secondCheckBox;
    public final AlertDialog dialog;
    /**
     * Mode 0: the currency spinner. Other mode: the fourth switch.
     */
    public final View unitSpinner;
    public final Spinner fuelSpinner;
    /**
     * The fuel constructor sets 0 and the maintenance constructor sets 1; onClick sends any
     * non-zero value to the maintenance branch.
     */
    public final int mode;

    /**
     * Fuel constructor. checkBox turns on the price lookup from settings, and checkBox2 is stored
     * as a flag in the entry. The EditTexts are amount, cost, odometer and note; the spinners are
     * fuel grade and currency.
     */
    public DialogSaveClickListener(FuelEntry fuelEntry, AlertDialog dialog, CheckBox checkBox, CheckBox checkBox2, EditText editText, EditText editText2, EditText editText3, EditText editText4, Spinner spinner, Spinner spinner2, MainActivity mainActivity) {
        this.mode = 0;
        this.activity = mainActivity;
        this.amountInput = editText;
        this.priceInput = editText2;
        this.distanceInput = editText3;
        this.firstCheckBox = checkBox;
        this.entry = fuelEntry;
        this.fuelSpinner = spinner;
        this.unitSpinner = spinner2;
        this.secondCheckBox = checkBox2;
        this.noteInput = editText4;
        this.dialog = dialog;
    }

    /**
     * Maintenance constructor. editText holds kilometers and editText2 holds days. The spinner
     * position indexes list, and the four switches become the config flags.
     */
    public DialogSaveClickListener(MaintenanceItem maintenanceItem, AlertDialog alertDialog, EditText editText, EditText editText2, Spinner spinner, Switch firstSwitch, Switch secondSwitch, Switch thirdSwitch, Switch fourthSwitch, MaintenanceAlertSettingsActivity maintenanceAlertSettingsActivity, List list) {
        this.mode = 1;
        this.amountInput = editText;
        this.priceInput = editText2;
        this.activity = maintenanceAlertSettingsActivity;
        this.distanceInput = maintenanceItem;
        this.noteInput = firstSwitch;
        this.firstCheckBox = secondSwitch;
        this.secondCheckBox = thirdSwitch;
        this.entry = list;
        this.fuelSpinner = spinner;
        this.unitSpinner = fourthSwitch;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (this.mode) {
                case 0: {
                    Dialog dialog = this.dialog;
                    View view2 = this.unitSpinner;
                    Object obj = this.entry;
                    AdapterView adapterView = this.fuelSpinner;
                    CompoundButton compoundButton = this.secondCheckBox;
                    CompoundButton compoundButton2 = this.firstCheckBox;
                    TextView textView = this.noteInput;
                    Activity activity = this.activity;
                    EditText editText = this.priceInput;
                    EditText editText2 = this.amountInput;
                    List list = MainActivity.PRIMARY_PIDS;
                    String amountText = editText2.getText().toString();
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.getClass();
                    // Digits are normalized before parsing; unparseable text gives null.
                    Double amount = StringsKt.toDoubleOrNull(MainActivity.normalizeDigits(amountText));
                    Double cost = StringsKt.toDoubleOrNull(MainActivity.normalizeDigits(editText.getText().toString()));
                    // The odometer is optional. Blank text is accepted with a null odometer, but
                    // non-blank text that fails to parse fails the check below.
                    String odometerText = MainActivity.normalizeDigits(((EditText) this.distanceInput).getText().toString());
                    Double odometer = StringsKt.toDoubleOrNull(odometerText);
                    // A checked first box takes the cost from the saved price of the chosen fuel.
                    if (compoundButton2.isChecked() && amount != null) {
                        org.json.JSONObject prices = mainActivity.getActiveProfile().optJSONObject("fuelPrices");
                        String fuelId = ((FuelGrade) FuelTypes.fuels.get(adapterView.getSelectedItemPosition())).id;
                        // A fuel id with no saved price passes NaN to computeCost. A profile with
                        // no fuelPrices object leaves the cost null.
                        cost = prices == null ? null : FuelCostCalculator.computeCost(amount, prices.optDouble(fuelId, Double.NaN));
                    }
                    // With the settings price turned on, a null cost means no usable price, so a
                    // message points the user to the settings instead of saving.
                    if (compoundButton2.isChecked() && cost == null) {
                        mainActivity.showMessageDialog("حدد سعر الوقود والعملة في الإعدادات أولًا");
                    } else if (amount != null && cost != null && (StringsKt.isBlank(odometerText) || odometer != null)) {
                        FuelEntry fuelEntry = (FuelEntry) obj;
                        String str2;
                        // Editing keeps the original id, timestamp and coordinates. A new entry
                        // gets a random UUID, the current time and no coordinates.
                        if (fuelEntry != null) {
                            str2 = fuelEntry.entryId;
                        } else {
                            str2 = UUID.randomUUID().toString();
                            Intrinsics.checkNotNullExpressionValue(str2, "toString(...)");
                        }
                        long timestamp = fuelEntry != null ? fuelEntry.timestamp : System.currentTimeMillis();
                        double doubleValue2 = amount;
                        String id = ((FuelGrade) FuelTypes.fuels.get(adapterView.getSelectedItemPosition())).id;
                        double doubleValue3 = cost;
                        String str3 = (String) FuelTypes.currencyCodes.get(((Spinner) view2).getSelectedItemPosition());
                        boolean isChecked2 = compoundButton.isChecked();
                        // The note is trimmed, then cut to at most 500 characters.
                        String note = StringsKt.take(StringUtils.trim(((EditText) textView).getText().toString()).toString(), 500);
                        Double valueOf = fuelEntry != null ? fuelEntry.latitude : null;
                        Double valueOf2 = fuelEntry != null ? fuelEntry.longitude : null;
                        FuelEntry fuelEntry2 = new FuelEntry(str2, timestamp, doubleValue2, id, doubleValue3, str3, odometer, isChecked2, note, valueOf, valueOf2);
                        // An entry that parses but fails isValidEntry gets the same message as a
                        // parse failure.
                        if (FuelEfficiencyCalculator.isValidEntry(fuelEntry2)) {
                            // Replace by id: every stored entry except the one with this id is
                            // kept, and the new one is appended. Editing B in [A,B,C] gives
                            // [A,C,B'], so an edited entry moves to the end.
                            Iterable parseFuelEntries = FuelEntryJson.parseFuelEntries(mainActivity.getActiveProfile());
                            ArrayList arrayList = new ArrayList();
                            for (Object next : parseFuelEntries) {
                                if (!((FuelEntry) next).entryId.equals(str2)) {
                                    arrayList.add(next);
                                }
                            }
                            mainActivity.getActiveProfile().put("fuelEntries", FuelEntryJson.toJson(ListUtils2.plus(arrayList, fuelEntry2)));
                            // Saving comes before renderPage, so the redraw reads the updated
                            // profile.
                            mainActivity.saveState();
                            dialog.dismiss();
                            mainActivity.renderPage();
                            // A location is attached only to new entries, and only when either
                            // location permission is granted (0 means granted).
                            if (fuelEntry == null
                                    && (mainActivity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
                                    || mainActivity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0)) {
                                Location bestLastLocation = AssistantHelper.getBestLastLocation(mainActivity);
                                if (bestLastLocation != null) {
                                    // A negative age, meaning a fix time in the future, is not
                                    // reused.
                                    long age = System.currentTimeMillis() - bestLastLocation.getTime();
                                    // Reuse a fix that is at most five minutes old.
                                    if (0L <= age && age < 300001L) {
                                        MainActivity.saveFuelEntryLocation(mainActivity, str2, bestLastLocation);
                                        return;
                                    }
                                }
                                // With no recent fix, fresh updates are requested. The callback
                                // gets the entry id so it can attach a location to the entry that
                                // was already saved.
                                AssistantHelper.requestLocationUpdates(mainActivity, new MainActivityCallback(mainActivity, str2, 1));
                            }
                            return;
                        }
                        mainActivity.showMessageDialog("اكتب الكمية والتكلفة وعداد المسافة بشكل صحيح");
                    } else {
                        mainActivity.showMessageDialog("اكتب الكمية والتكلفة وعداد المسافة بشكل صحيح");
                    }
                    return;
                }
                default: {
                    int i = MaintenanceAlertSettingsActivity.defaultValue;
                    EditText editText3 = this.amountInput;
                    // Kilometers must be finite and within 0 to 100000 inclusive; days must fall
                    // in the IntRange2 from 0 to 365.
                    Double kilometers = StringsKt.toDoubleOrNull(MaintenanceAlertSettingsActivity.toLatinDigits(editText3.getText().toString()));
                    EditText editText4 = this.priceInput;
                    Integer days = StringsKt.toIntOrNull(MaintenanceAlertSettingsActivity.toLatinDigits(editText4.getText().toString()));
                    MaintenanceAlertSettingsActivity maintenanceAlertSettingsActivity2 = (MaintenanceAlertSettingsActivity) this.activity;
                    if (kilometers != null) {
                        double doubleValue = kilometers;
                        if (!Double.isInfinite(doubleValue) && !Double.isNaN(doubleValue)) {
                            double doubleValue1 = kilometers.doubleValue();
                            if (doubleValue1 >= 0.0d && doubleValue1 <= 100000.0d && days != null
                                    && new IntRange2(0, 365, 1).contains(days)) {
                                AssistantHelper assistantHelper = AssistantHelper.deliveryStore;
                                // The profile name comes from the launching intent's "profile"
                                // extra; if the extra is missing, an empty string is used.
                                String extra = maintenanceAlertSettingsActivity2.getIntent().getStringExtra("profile");
                                if (extra == null) {
                                    extra = "";
                                }
                                MaintenanceItem maintenanceItem = (MaintenanceItem) this.distanceInput;
                                boolean isChecked = ((Switch) this.noteInput).isChecked();
                                boolean isChecked4 = ((Switch) this.firstCheckBox).isChecked();
                                boolean isChecked5 = ((Switch) this.secondCheckBox).isChecked();
                                double kilometerValue = kilometers;
                                int dayValue = days;
                                int selectedItemPosition = this.fuelSpinner.getSelectedItemPosition();
                                // The spinner position picks the value from the list passed to the
                                // constructor.
                                int intValue = ((Number) ((List) this.entry).get(selectedItemPosition)).intValue();
                                boolean isChecked6 = ((Switch) this.unitSpinner).isChecked();
                                MaintenanceAlertConfig config = new MaintenanceAlertConfig(isChecked, isChecked4, isChecked5, kilometerValue, dayValue, intValue, isChecked6);
                                String id2 = maintenanceItem.id;
                                Intrinsics.checkNotNullParameter(id2, "item");
                                TypedHolder typedHolder = Prefs.cache;
                                // The config is stored under the item id in the named profile.
                                // Notifications are then resynced, the dialog is dismissed and the
                                // content is rebuilt.
                                Prefs.applyToProfile(maintenanceAlertSettingsActivity2, extra, new MainActionHandler(id2, 3, config));
                                assistantHelper.syncMaintenanceNotifications(maintenanceAlertSettingsActivity2, true);
                                this.dialog.dismiss();
                                maintenanceAlertSettingsActivity2.buildContent();
                                return;
                            }
                        }
                    }
                    maintenanceAlertSettingsActivity2.getClass();
                    // Every failed check (null, NaN, infinite or out of range) ends here with one
                    // long toast. localize chooses between the two language texts.
                    Toast.makeText(maintenanceAlertSettingsActivity2, MaintenanceAlertSettingsActivity.localize("أدخل كيلومترات من 0 إلى 100000 وأيامًا من 0 إلى 365", "Use 0–100000 km and 0–365 days"), 1).show();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // The original Throwable is rethrown as is, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
