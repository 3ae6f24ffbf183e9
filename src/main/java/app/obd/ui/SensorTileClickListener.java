/*
 * Click handler for two dialogs, chosen by kind. Kind 0 opens an action menu for one home gauge,
 * offering only the moves and the add and remove entries that its position and the gauge count
 * allow. Kind 1 closes the dialog held in the ref and reloads the saved custom sensors. It then
 * opens an editor for the sensor at index, with name, unit, formula and scale fields, a live
 * preview, and save, delete and cancel buttons. Labels are English or the alternate language
 * depending on Translator.translationEnabled.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;
import app.core.SignalParser;
import app.core.NumberFormatter;
import formatter.TextFormatter;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SensorTileClickListener implements View.OnClickListener {

    // 0: home gauge slot menu, 1: edit a custom sensor
    public final int kind;

    public final MainActivity activity;

    /**
     * The position in activity.homeGauges for kind 0, or in the saved custom sensor array for kind
     * 1.
     */
    public final int index;

    /**
     * A GaugeConfig for kind 0; for kind 1, a Ref whose element is the AlertDialog to close before
     * editing.
     */
    public final Object target;

    public SensorTileClickListener(int index, GaugeConfig gaugeConfig, MainActivity mainActivity) {
        this.kind = 0;
        this.activity = mainActivity;
        this.index = index;
        this.target = gaugeConfig;
    }

    public SensorTileClickListener(Ref.ObjectRef dateHolder, MainActivity mainActivity, int index) {
        this.kind = 1;
        this.target = dateHolder;
        this.activity = mainActivity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.activity;
                int index = this.index;
                GaugeConfig gauge = (GaugeConfig) this.target;
                // labels and actions are filled in step, one action per label, so a position
                // picked from the item list lines up with the action at the same position;
                // ItemClickListener receives only the actions list.
                ArrayList<String> labels = new ArrayList<>();
                ArrayList actions = new ArrayList<>();
                // A gauge without its own title falls back to the sensor table's description of
                // its pid.
                String name = Translator.translateNullable(gauge.title);
                if (name == null) {
                    name = SensorTable.describe(gauge.pid);
                }
                String title = Translator.translateName(name);
                // The move entries depend on position: with three gauges, index 0 gets only move
                // down, index 2 only move up, and index 1 both.
                if (index > 0) {
                    labels.add(Translator.translationEnabled ? "Move up / left \u2b06\ufe0f"
                            : "\u062a\u062d\u0631\u064a\u0643 \u0644\u0644\u0623\u0639\u0644\u0649 / \u0644\u0644\u064a\u0645\u064a\u0646 \u2b06\ufe0f");
                    actions.add(new ListEditAction(index, activity, 0));
                }
                if (index < CollectionsKt.getLastIndex(activity.homeGauges)) {
                    labels.add(Translator.translationEnabled ? "Move down / right \u2b07\ufe0f"
                            : "\u062a\u062d\u0631\u064a\u0643 \u0644\u0644\u0623\u0633\u0641\u0644 / \u0644\u0644\u064a\u0633\u0627\u0631 \u2b07\ufe0f");
                    actions.add(new ListEditAction(index, activity, 1));
                }
                // a span of 2 means the gauge already takes the full width
                boolean fullWidth = gauge.span == 2;
                labels.add(fullWidth
                        ? Translator.translationEnabled ? "Resize to half width \u2194\ufe0f"
                        : "\u062a\u0635\u063a\u064a\u0631 \u0627\u0644\u062d\u062c\u0645 (\u0646\u0635\u0641 \u0627\u0644\u0639\u0631\u0636) \u2194\ufe0f"
                        : Translator.translationEnabled ? "Resize to full width \u2194\ufe0f"
                        : "\u062a\u0643\u0628\u064a\u0631 \u0627\u0644\u062d\u062c\u0645 (\u0645\u0644\u0621 \u0627\u0644\u0639\u0631\u0636) \u2194\ufe0f");
                // The task receives the same fullWidth flag that chose the label above.
                actions.add(new PermissionActionTask(gauge, activity, fullWidth));
                labels.add(Translator.translationEnabled ? "Cycle height \u2195\ufe0f"
                        : "\u062a\u0639\u062f\u064a\u0644 \u0627\u0644\u0627\u0631\u062a\u0641\u0627\u0639 \u2195\ufe0f");
                actions.add(new CardSettingsAction(gauge, activity));
                labels.add(Translator.translationEnabled ? "Replace sensor \ud83d\udd04"
                        : "\u0627\u0633\u062a\u0628\u062f\u0627\u0644 \u0628\u0645\u0624\u0634\u0631 \u0622\u062e\u0631 \ud83d\udd04");
                // This ListEditAction overload takes the activity before the index, unlike the move
                // and remove calls.
                actions.add(new ListEditAction(activity, index, 2));
                // Adding is offered only while fewer than 8 gauges are on Home, so at 8 the entry
                // is left out.
                if (activity.homeGauges.size() < 8) {
                    labels.add(Translator.translationEnabled ? "Add another gauge to Home \u2795"
                            : "\u0625\u0636\u0627\u0641\u0629 \u0645\u0624\u0634\u0631 \u062c\u062f\u064a\u062f \u0644\u0644\u0631\u0626\u064a\u0633\u064a\u0629 \u2795");
                    actions.add(new ActivityTask(25, activity));
                }
                // Removing needs at least two gauges, so this menu never offers to remove the last
                // one.
                if (activity.homeGauges.size() > 1) {
                    labels.add(Translator.translationEnabled ? "Remove from Home \ud83d\uddd1\ufe0f"
                            : "\u0625\u0632\u0627\u0644\u0629 \u0645\u0646 \u0627\u0644\u0635\u0641\u062d\u0629 \u0627\u0644\u0631\u0626\u064a\u0633\u064a\u0629 \ud83d\uddd1\ufe0f");
                    actions.add(new ListEditAction(index, activity, 3));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(Translator.translateName(title))
                        .setItems((CharSequence[]) labels.toArray(new String[0]), new ItemClickListener(0, actions));
                MainActivity.withCancelButton(builder, Translator.translationEnabled ? "Cancel" : "\u0625\u0644\u063a\u0627\u0621", null).show();
                return;
            }
            default: {
                Ref.ObjectRef dateHolder = (Ref.ObjectRef) this.target;
                MainActivity mainActivity = this.activity;
                int index = this.index;
                // The previous dialog is dismissed first so the editor does not stack on top of
                // it; an unset ref is skipped.
                Dialog dialog = (AlertDialog) dateHolder.element;
                if (dialog != null) {
                    dialog.dismiss();
                }
                boolean english = Translator.translationEnabled;
                // The array is reloaded on every click, so the editor reflects the latest saved
                // list. optJSONObject returns null for an out-of-range index or a non-object
                // entry, and then nothing opens.
                JSONArray sensors = mainActivity.loadCustomSensors();
                JSONObject json = sensors.optJSONObject(index);
                if (json != null) {
                    CustomPidDefinition sensor = SignalParser.parseSignalDefinition(json);
                    // Gives the preview an id offset from the index; for example, index 3 gives
                    // 32771.
                    int previewId = index + 32768;
                    LinearLayout layout = TextFormatter.newLinearLayout(1, mainActivity);
                    layout.setPadding(mainActivity.dp(18), mainActivity.dp(8), mainActivity.dp(18), 0);
                    String header = TextFormatter.concat(sensor.header, " ", sensor.command);
                    layout.addView(mainActivity.makeLabel(header, 12.5F, ThemeManager.current.muted));
                    // A sensor that isUnnamed reports starts with an empty name field, so the user
                    // types a fresh name.
                    EditText nameField = MainActivity.addField(layout, mainActivity, english ? "Name" : "\u0627\u0644\u0627\u0633\u0645",
                            ProfileRepository.isUnnamed(sensor) ? "" : sensor.name);
                    EditText unitField = MainActivity.addField(layout, mainActivity,
                            english ? "Unit (\u00b0C, V, %, km/h\u2026)"
                            : "\u0627\u0644\u0648\u062d\u062f\u0629 (\u00b0C\u060c V\u060c %\u060c km/h\u2026)",
                            sensor.unit);
                    String formulaLabel = english ? "Formula: A = first byte, A*256+B \u2026"
                            : "\u0627\u0644\u0645\u0639\u0627\u062f\u0644\u0629: A \u0623\u0648\u0644 \u0628\u0627\u064a\u062a\u060c A*256+B \u2026";
                    String formula = sensor.formula;
                    // A blank formula is shown as A, the first byte according to the label.
                    EditText formulaField = MainActivity.addField(layout, mainActivity, formulaLabel, StringsKt.isBlank(formula) ? "A" : formula);
                    EditText minField = MainActivity.addField(layout, mainActivity,
                            english ? "Scale start"
                            : "\u0628\u062f\u0627\u064a\u0629 \u0627\u0644\u0645\u0642\u064a\u0627\u0633",
                            NumberFormatter.format(sensor.min));
                    EditText maxField = MainActivity.addField(layout, mainActivity,
                            english ? "Scale end"
                            : "\u0646\u0647\u0627\u064a\u0629 \u0627\u0644\u0645\u0642\u064a\u0627\u0633",
                            NumberFormatter.format(sensor.max));
                    // Starts empty and is handed to ValueRefreshTask together with the formula and
                    // unit fields.
                    TextView preview = mainActivity.makeLabel("", 15.0F, ThemeManager.getPalette()[0]);
                    layout.addView(preview);
                    InfoViews.addNote(layout,
                            Translator.translateName(english ? "Compare with a known reading (dashboard, another gauge) before naming."
                            : "\u0642\u0627\u0631\u0646 \u0627\u0644\u0642\u064a\u0645\u0629 \u0628\u0642\u0631\u0627\u0621\u0629 \u0645\u0639\u0631\u0648\u0641\u0629 (\u0627\u0644\u062a\u0627\u0628\u0644\u0648\u0647 \u0623\u0648 \u0639\u062f\u0627\u062f \u0622\u062e\u0631) \u0642\u0628\u0644 \u0627\u0644\u062a\u0633\u0645\u064a\u0629."));
                    ValueRefreshTask previewTask = new ValueRefreshTask(formulaField, english, preview, mainActivity, previewId, unitField);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity)
                            .setTitle(english ? "Edit sensor"
                            : "\u062a\u0639\u062f\u064a\u0644 \u0627\u0644\u062d\u0633\u0627\u0633");
                    ScrollView scrollView = new ScrollView(mainActivity);
                    scrollView.addView(layout);
                    // Save hands every field, the parsed sensor and its source JSON object to
                    // FormulaSaveListener. Delete passes the index, 3, the same loaded array and
                    // the activity to ConfigActionListener.
                    builder.setView(scrollView)
                            .setPositiveButton(english ? "Save" : "\u062d\u0641\u0638",
                            new FormulaSaveListener(formulaField, mainActivity, english, minField, sensor, maxField, nameField, json, unitField))
                            .setNeutralButton(english ? "Delete" : "\u062d\u0630\u0641", new ConfigActionListener(index, 3, sensors, mainActivity))
                            .setNegativeButton(english ? "Cancel" : "\u0625\u0644\u063a\u0627\u0621", null).show();
                    // Posted after show(), so the first preview update is queued on the handler
                    // and runs after the dialog has been built rather than during this click.
                    mainActivity.handler.post(previewTask);
                }
                return;
            }
        }
    }
}
