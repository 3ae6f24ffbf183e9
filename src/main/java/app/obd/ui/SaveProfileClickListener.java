/*
 * Validates the gauge editor dialog and, when every check passes, builds a GaugeConfig from its
 * widgets and stores it. The checks run in a fixed order: range text, range order, style against
 * sensor unit, alert text, then alert consistency. The first failure shows a message dialog and
 * returns, leaving the dialog open and the stored gauges untouched. On success the config replaces
 * the gauge with the same uuid in the dashboard page that holds it, or is appended to
 * activity.currentItems() when no existing profile was given. The activity is then synced and
 * saved, the dialog is dismissed and the page is redrawn.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import com.meldarel.obd.MainActivity;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class SaveProfileClickListener implements View.OnClickListener {
    /**
     * Holds the List of SensorSpec choices, and profileSpinner's position indexes into it.
     */
    public final Ref.ObjectRef vehicleListHolder;
    public final Spinner profileSpinner;
    public final MainActivity activity;
    public final EditText minInput;
    public final EditText maxInput;
    public final Spinner styleSpinner;
    public final Spinner firstSensorSpinner;
    public final Spinner secondSensorSpinner;
    public final EditText nameInput;
    public final Spinner slotSpinner;
    public final EditText alertMinInput;
    public final EditText alertMaxInput;
    public final Switch alertEnabledSwitch;
    /**
     * The gauge being edited, or null when the dialog creates a new one; it decides between
     * replace and append and supplies the uuid and ecu the result keeps.
     */
    public final GaugeConfig existingProfile;
    public final CheckBox flagCheckBoxA;
    public final CheckBox flagCheckBoxB;
    public final Switch flagSwitch;
    public final Spinner modeSpinner;
    public final SeekBar offsetSeekBar;
    /**
     * sensorNameHolder and sensorUnitHolder must hold non-null Strings at click time, and their
     * values become lowSound and highSound.
     */
    public final Ref.ObjectRef sensorNameHolder;
    public final Ref.ObjectRef sensorUnitHolder;
    /**
     * Integer values in the same order as idSpinner's entries; the selected one becomes
     * repeatSeconds.
     */
    public final List idList;
    public final Spinner idSpinner;
    public final AlertDialog dialog;

    public SaveProfileClickListener(GaugeConfig existingProfile, AlertDialog dialog, CheckBox flagCheckBoxA, CheckBox flagCheckBoxB, EditText minInput, EditText maxInput, EditText nameInput, EditText alertMinInput, EditText alertMaxInput, 
            SeekBar offsetSeekBar, Spinner profileSpinner, Spinner styleSpinner, Spinner firstSensorSpinner, Spinner secondSensorSpinner, Spinner slotSpinner, Spinner modeSpinner, Spinner idSpinner, Switch alertEnabledSwitch, Switch flagSwitch,
            MainActivity activity, List idList, Ref.ObjectRef vehicleListHolder, Ref.ObjectRef sensorNameHolder, Ref.ObjectRef sensorUnitHolder) {
        this.vehicleListHolder = vehicleListHolder;
        this.profileSpinner = profileSpinner;
        this.activity = activity;
        this.minInput = minInput;
        this.maxInput = maxInput;
        this.styleSpinner = styleSpinner;
        this.firstSensorSpinner = firstSensorSpinner;
        this.secondSensorSpinner = secondSensorSpinner;
        this.nameInput = nameInput;
        this.slotSpinner = slotSpinner;
        this.alertMinInput = alertMinInput;
        this.alertMaxInput = alertMaxInput;
        this.alertEnabledSwitch = alertEnabledSwitch;
        this.existingProfile = existingProfile;
        this.flagCheckBoxA = flagCheckBoxA;
        this.flagCheckBoxB = flagCheckBoxB;
        this.flagSwitch = flagSwitch;
        this.modeSpinner = modeSpinner;
        this.offsetSeekBar = offsetSeekBar;
        this.sensorNameHolder = sensorNameHolder;
        this.sensorUnitHolder = sensorUnitHolder;
        this.idList = idList;
        this.idSpinner = idSpinner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Object matchedGroup = null;
        Ref.ObjectRef vehicleListHolder = this.vehicleListHolder;
        AdapterView profileSpinner = this.profileSpinner;
        MainActivity activity = this.activity;
        EditText minInput = this.minInput;
        EditText maxInput = this.maxInput;
        AdapterView styleSpinner = this.styleSpinner;
        AdapterView firstSensorSpinner = this.firstSensorSpinner;
        AdapterView secondSensorSpinner = this.secondSensorSpinner;
        EditText nameInput = this.nameInput;
        AdapterView slotSpinner = this.slotSpinner;
        EditText alertMinInput = this.alertMinInput;
        EditText alertMaxInput = this.alertMaxInput;
        CompoundButton alertEnabledSwitch = this.alertEnabledSwitch;
        GaugeConfig existingProfile = this.existingProfile;
        CompoundButton flagCheckBoxA = this.flagCheckBoxA;
        CompoundButton flagCheckBoxB = this.flagCheckBoxB;
        CompoundButton flagSwitch = this.flagSwitch;
        AdapterView modeSpinner = this.modeSpinner;
        ProgressBar offsetSeekBar = this.offsetSeekBar;
        Ref.ObjectRef sensorNameHolder = this.sensorNameHolder;
        Ref.ObjectRef sensorUnitHolder = this.sensorUnitHolder;
        List idList = this.idList;
        AdapterView idSpinner = this.idSpinner;
        Dialog dialog = this.dialog;
        List list = MainActivity.PRIMARY_PIDS;
        // The spinner position must be a valid index into the holder's list, or get throws.
        SensorSpec sensor = (SensorSpec) ((List) vehicleListHolder.element).get(profileSpinner.getSelectedItemPosition());
        String minText = minInput.getText().toString();
        activity.getClass();
        // Range text is normalized before parsing, and blank is kept apart from invalid: blank
        // means the sensor's own bound is used.
        String minStr = MainActivity.normalizeNumberText(minText);
        String maxStr = MainActivity.normalizeNumberText(maxInput.getText().toString());
        int length = minStr.length();
        Double minValue;
        if (length == 0) {
            minValue = null;
        } else {
            minValue = StringsKt.toDoubleOrNull(minStr);
        }
        Double maxValue;
        if (maxStr.length() == 0) {
            maxValue = null;
        } else {
            maxValue = StringsKt.toDoubleOrNull(maxStr);
        }
        // Non-blank text that failed to parse or is not finite aborts with the range message.
        if (minStr.length() > 0) {
            if (minValue == null) {
                activity.showMessageDialog("\u0627\u0643\u062a\u0628 \u0645\u062f\u0649 \u0635\u062d\u064a\u062d\u064b\u0627: \u0623\u0642\u0644 \u0642\u064a\u0645\u0629 \u064a\u062c\u0628 \u0623\u0646 \u062a\u0643\u0648\u0646 \u0623\u0635\u063a\u0631 \u0645\u0646 \u0623\u0639\u0644\u0649 \u0642\u064a\u0645\u0629");
                return;
            }
            double doubleValue = minValue;
            if (Double.isInfinite(doubleValue) || Double.isNaN(doubleValue)) {
                activity.showMessageDialog("\u0627\u0643\u062a\u0628 \u0645\u062f\u0649 \u0635\u062d\u064a\u062d\u064b\u0627: \u0623\u0642\u0644 \u0642\u064a\u0645\u0629 \u064a\u062c\u0628 \u0623\u0646 \u062a\u0643\u0648\u0646 \u0623\u0635\u063a\u0631 \u0645\u0646 \u0623\u0639\u0644\u0649 \u0642\u064a\u0645\u0629");
                return;
            }
        }
        if (maxStr.length() > 0) {
            if (maxValue == null) {
                activity.showMessageDialog("\u0627\u0643\u062a\u0628 \u0645\u062f\u0649 \u0635\u062d\u064a\u062d\u064b\u0627: \u0623\u0642\u0644 \u0642\u064a\u0645\u0629 \u064a\u062c\u0628 \u0623\u0646 \u062a\u0643\u0648\u0646 \u0623\u0635\u063a\u0631 \u0645\u0646 \u0623\u0639\u0644\u0649 \u0642\u064a\u0645\u0629");
                return;
            }
            double doubleValue = maxValue;
            if (Double.isInfinite(doubleValue) || Double.isNaN(doubleValue)) {
                activity.showMessageDialog("\u0627\u0643\u062a\u0628 \u0645\u062f\u0649 \u0635\u062d\u064a\u062d\u064b\u0627: \u0623\u0642\u0644 \u0642\u064a\u0645\u0629 \u064a\u062c\u0628 \u0623\u0646 \u062a\u0643\u0648\u0646 \u0623\u0635\u063a\u0631 \u0645\u0646 \u0623\u0639\u0644\u0649 \u0642\u064a\u0645\u0629");
                return;
            }
        }
        // Blank fields fall back to the sensor's min and max for the order check only, and the
        // config still stores the nulls. With a sensor range of 0 to 50, min "60" and a blank max
        // compare 60 against 50 and are rejected at the end of the method.
        double lowBound = minValue != null ? minValue.doubleValue() : sensor.min;
        double doubleValue;
        if (maxValue != null) {
            doubleValue = maxValue;
        } else {
            doubleValue = sensor.max;
        }
        // Equal bounds also fail, because low must be strictly below high.
        if (!(lowBound >= doubleValue)) {
            // Style positions 5, 6 and 8 need a sensor whose unit is exactly "s"; any other unit
            // aborts with a message.
            if (CollectionsKt.listOf(new Integer[]{5, 6, 8}).contains(styleSpinner.getSelectedItemPosition()) && !Intrinsics.areEqual(sensor.unit, "s")) {
                boolean translationEnabled = Translator.translationEnabled;
                activity.showMessageDialog(Translator.translationEnabled ? "Choose an elapsed-time sensor in seconds for this style" : "\u0627\u062e\u062a\u0631 \u062d\u0633\u0627\u0633 \u0645\u062f\u0629 \u0627\u0644\u062a\u0634\u063a\u064a\u0644 \u0628\u0648\u062d\u062f\u0629 \u0627\u0644\u062b\u0648\u0627\u0646\u064a \u0644\u0647\u0630\u0627 \u0627\u0644\u0634\u0643\u0644");
                return;
            }
            int pid = sensor.pid;
            int selectedItemPosition = styleSpinner.getSelectedItemPosition();
            int selectedItemPosition1 = firstSensorSpinner.getSelectedItemPosition();
            int selectedItemPosition2 = secondSensorSpinner.getSelectedItemPosition();
            // The name is trimmed and cut to 32 characters, and an all-blank name becomes null.
            String name = StringsKt.take(StringsKt.trim(nameInput.getText().toString()).toString(), 32);
            String nameValue = StringsKt.isBlank(name) ? null : name;
            // The slot is shifted down by one, so the spinner's first entry stores -1.
            int slot = slotSpinner.getSelectedItemPosition() - 1;
            // More fields are assigned on this object below, once the alert checks have passed.
            GaugeConfig config = new GaugeConfig(pid, selectedItemPosition, selectedItemPosition1, minValue, maxValue, selectedItemPosition2, nameValue, slot, 0,
                    false, null, null, null, null, 0, null, false, false, null, false, 0, 4194048);
            String alertMinStr = MainActivity.normalizeNumberText(alertMinInput.getText().toString());
            // Blank normalized alert text means there is no limit on that side.
            if (StringsKt.isBlank(alertMinStr)) {
                alertMinStr = null;
            }
            Double alertMinValue;
            if (alertMinStr != null) {
                alertMinValue = StringsKt.toDoubleOrNull(alertMinStr);
            } else {
                alertMinValue = null;
            }
            String alertMaxStr = MainActivity.normalizeNumberText(alertMaxInput.getText().toString());
            if (StringsKt.isBlank(alertMaxStr)) {
                alertMaxStr = null;
            }
            Double alertMaxValue;
            if (alertMaxStr != null) {
                alertMaxValue = StringsKt.toDoubleOrNull(alertMaxStr);
            } else {
                alertMaxValue = null;
            }
            // Validation tests the raw text, not the normalized string, so text that normalizes to
            // blank still counts as entered and fails because its value is null.
            Editable alertMinText = alertMinInput.getText();
            Intrinsics.checkNotNullExpressionValue(alertMinText, "getText(...)");
            if (!StringsKt.isBlank(alertMinText)) {
                if (alertMinValue == null) {
                    activity.showMessageDialog("\u0627\u0643\u062a\u0628 \u062d\u062f\u0648\u062f \u062a\u0646\u0628\u064a\u0647 \u0635\u062d\u064a\u062d\u0629");
                    return;
                }
                double alertValue = alertMinValue;
                if (Double.isInfinite(alertValue) || Double.isNaN(alertValue)) {
                    activity.showMessageDialog("\u0627\u0643\u062a\u0628 \u062d\u062f\u0648\u062f \u062a\u0646\u0628\u064a\u0647 \u0635\u062d\u064a\u062d\u0629");
                    return;
                }
            }
            Editable alertMaxText = alertMaxInput.getText();
            Intrinsics.checkNotNullExpressionValue(alertMaxText, "getText(...)");
            if (!StringsKt.isBlank(alertMaxText)) {
                if (alertMaxValue == null) {
                    activity.showMessageDialog("\u0627\u0643\u062a\u0628 \u062d\u062f\u0648\u062f \u062a\u0646\u0628\u064a\u0647 \u0635\u062d\u064a\u062d\u0629");
                    return;
                }
                double alertValue = alertMaxValue;
                if (Double.isInfinite(alertValue) || Double.isNaN(alertValue)) {
                    activity.showMessageDialog("\u0627\u0643\u062a\u0628 \u062d\u062f\u0648\u062f \u062a\u0646\u0628\u064a\u0647 \u0635\u062d\u064a\u062d\u0629");
                    return;
                }
            }
            // Passes when both alert bounds, if given, satisfy low below high, and when an enabled
            // alert has at least one bound. Low 90 with high 80 fails, as does an enabled switch
            // with both fields blank, while a disabled switch with both blank passes.
            if ((alertMinValue == null || alertMaxValue == null || !(alertMinValue >= alertMaxValue)) && (!alertEnabledSwitch.isChecked() || alertMinValue != null || alertMaxValue != null)) {
                // The ECU setting is carried over from the edited gauge, and a new gauge gets
                // null.
                config.ecu = existingProfile != null ? existingProfile.ecu : null;
                config.showPeaks = flagCheckBoxA.isChecked();
                config.showScale = flagCheckBoxB.isChecked();
                config.spokenAlert = flagSwitch.isChecked();
                // Spinner positions start at 0 while span starts at 1.
                config.span = modeSpinner.getSelectedItemPosition() + 1;
                // The seek bar gives an offset above 180, so progress 20 gives a height of 200.
                config.heightDp = offsetSeekBar.getProgress() + 180;
                config.alarmEnabled = alertEnabledSwitch.isChecked();
                config.alarmLow = alertMinValue;
                config.alarmHigh = alertMaxValue;
                String sensorName = (String) sensorNameHolder.element;
                // Throws if the holder is still empty, before anything has been saved or
                // dismissed.
                Intrinsics.checkNotNullParameter(sensorName, "<set-?>");
                config.lowSound = sensorName;
                String sensorUnit = (String) sensorUnitHolder.element;
                Intrinsics.checkNotNullParameter(sensorUnit, "<set-?>");
                config.highSound = sensorUnit;
                // The list value at the selected position is stored, not the position itself.
                config.repeatSeconds = ((Number) idList.get(idSpinner.getSelectedItemPosition())).intValue();
                String uuid;
                // An edit keeps the old uuid so the gauge can be found and replaced below; a new
                // gauge keeps the uuid already set in the newly built config.
                if (existingProfile == null || (uuid = existingProfile.uuid) == null) {
                    uuid = config.uuid;
                }
                Intrinsics.checkNotNullParameter(uuid, "<set-?>");
                config.uuid = uuid;
                activity.ecuState().c();
                activity.frameBuffer.b();
                if (existingProfile != null) {
                    // Finds the first dashboard page whose gauge list holds a gauge with the
                    // edited uuid, skipping pages whose list is empty.
                    Iterator iterator = activity.dashboards.iterator();
                    l1: while (iterator.hasNext()) {
                        Object candidate = iterator.next();
                        List gauges = ((DashboardPage) candidate).gauges;
                        if (gauges != null && gauges.isEmpty()) {
                            continue;
                        }
                        Iterator iterator1 = gauges.iterator();
                        do {
                            if (!iterator1.hasNext()) {
                                continue l1;
                            }
                        } while (!Intrinsics.areEqual(((GaugeConfig) iterator1.next()).uuid, existingProfile.uuid));
                        matchedGroup = candidate;
                        break;
                    }
                    // If no page holds that uuid, nothing is replaced, but the sync, save, dismiss
                    // and redraw below still run.
                    DashboardPage ecuGroup = (DashboardPage) matchedGroup;
                    if (ecuGroup != null) {
                        List gauges = ecuGroup.gauges;
                        if (gauges != null) {
                            Iterator iterator1 = gauges.iterator();
                            int index = 0;
                            // The matched page was chosen because it contains this uuid, so this
                            // scan finds its index before reaching the -1 fallback.
                            while (true) {
                                if (iterator1.hasNext()) {
                                    if (Intrinsics.areEqual(((GaugeConfig) iterator1.next()).uuid, existingProfile.uuid)) {
                                        break;
                                    }
                                    index++;
                                    continue;
                                }
                                index = -1;
                                break;
                            }
                            // Replacing at the same index keeps the gauge in its position on the
                            // page.
                            gauges.set(index, config);
                        }
                    }
                } else {
                    // A new gauge is added to the end of the list returned by
                    // activity.currentItems().
                    activity.currentItems().add(config);
                }
                // The order is: sync fields from the new config, persist, close the dialog, then
                // redraw from the stored list.
                activity.syncProfileFields(config);
                activity.saveState();
                dialog.dismiss();
                activity.renderPage();
                return;
            }
            // Reached when the alert consistency check fails.
            activity.showMessageDialog("\u0627\u0643\u062a\u0628 \u062d\u062f\u0648\u062f \u062a\u0646\u0628\u064a\u0647 \u0635\u062d\u064a\u062d\u0629");
            return;
        }
        // Reached when the effective low bound is not below the effective high bound.
        activity.showMessageDialog("\u0627\u0643\u062a\u0628 \u0645\u062f\u0649 \u0635\u062d\u064a\u062d\u064b\u0627: \u0623\u0642\u0644 \u0642\u064a\u0645\u0629 \u064a\u062c\u0628 \u0623\u0646 \u062a\u0643\u0648\u0646 \u0623\u0635\u063a\u0631 \u0645\u0646 \u0623\u0639\u0644\u0649 \u0642\u064a\u0645\u0629");
    }
}
