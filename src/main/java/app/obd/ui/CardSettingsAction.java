/*
 * Runs one of two actions on a single gauge card, chosen by which constructor built the object.
 * Mode 0 moves the card to the next height in a fixed ladder, then has the activity save and
 * re-render. Mode 1 builds a scrollable dialog of five editable fields, filled from the card and
 * from its sensor table entry if one exists. Both modes change or read the same card object that
 * the activity renders. Reading and applying the fields is left to ConfigSaveListener. Either
 * branch returns Unit.INSTANCE.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meldarel.obd.MainActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class CardSettingsAction implements Function0 {
    /**
     * Only the constructors set this. Any value other than 0 falls through to the dialog branch.
     */
    public final int mode;
    public final GaugeConfig item;
    public final MainActivity activity;

    /**
     * Passing the card first selects mode 0. The other constructor takes the same two values in
     * reverse order and selects mode 1.
     */
    public CardSettingsAction(GaugeConfig gaugeConfig, MainActivity mainActivity) {
        this.mode = 0;
        this.item = gaugeConfig;
        this.activity = mainActivity;
    }

    public CardSettingsAction(MainActivity mainActivity, GaugeConfig gaugeConfig) {
        this.mode = 1;
        this.activity = mainActivity;
        this.item = gaugeConfig;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // Step to the next larger card height, wrapping around after the largest
                List heights = CollectionsKt.listOf(new Integer[]{140, 175, 210, 250});
                // This searches in list order for the first height strictly greater than the
                // current one, so the list must stay ascending. For example, 175 skips 140 and 175
                // and stops at 210, and 160 yields 175.
                Iterator it = heights.iterator();
                Object obj;
                while (true) {
                    if (!it.hasNext()) {
                        obj = null;
                        break;
                    }
                    obj = it.next();
                    if (((Number) obj).intValue() > this.item.heightDp) {
                        break;
                    }
                }
                // num is null only when the loop ran out without a match.
                Integer num = (Integer) obj;
                // When nothing is larger, as at 250 or above, the height comes from
                // CollectionsKt.first(heights).
                this.item.heightDp = num != null ? num.intValue() : ((Number) CollectionsKt.first(heights)).intValue();
                // heightDp was changed in place on the shared card, so saving and then
                // re-rendering both pick up the new value.
                this.activity.saveState();
                this.activity.renderPage();
                return Unit.INSTANCE;
            }
            default: {
                MainActivity activity = this.activity;
                GaugeConfig item = this.item;
                // The flag is read once, so every label in this dialog uses one language.
                boolean english = Translator.translationEnabled;
                // definition is null when the pid has no table entry. The start and end labels
                // then pass null to formatNumber instead of the table's min and max.
                SensorSpec definition = SensorTable.find(item.pid);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(activity.dp(20), activity.dp(8), activity.dp(20), 0);
                String nameLabel = english ? "Name (blank = default)"
                        : "\u0627\u0644\u0627\u0633\u0645 (\u0641\u0627\u0631\u063a = \u0627\u0644\u0627\u0641\u062a\u0631\u0627\u0636\u064a)";
                String label = Translator.translateNullable(item.title);
                // A null translated title becomes an empty field. This field passes false as the
                // last argument, while the four numeric fields pass true.
                EditText nameField = MainActivity.addField(activity, layout, nameLabel, label == null ? "" : label, false);
                // The label shows the sensor table's default in parentheses. The field itself is
                // prefilled with the card's own value.
                EditText startField = MainActivity.addField(activity, layout,
                        (english ? "Scale start"
                        : "\u0628\u062f\u0627\u064a\u0629 \u0627\u0644\u0645\u0642\u064a\u0627\u0633") + " ("
                        + MainActivity.formatNumber(definition != null ? Double.valueOf(definition.min) : null) + ")",
                        MainActivity.formatNumber(item.min), true);
                EditText endField = MainActivity.addField(activity, layout,
                        (english ? "Scale end"
                        : "\u0646\u0647\u0627\u064a\u0629 \u0627\u0644\u0645\u0642\u064a\u0627\u0633") + " ("
                        + MainActivity.formatNumber(definition != null ? Double.valueOf(definition.max) : null) + ")",
                        MainActivity.formatNumber(item.max), true);
                EditText belowField = MainActivity.addField(activity, layout,
                        english ? "Alert below" : "\u062a\u0646\u0628\u064a\u0647 \u0623\u0642\u0644 \u0645\u0646",
                        MainActivity.formatNumber(item.alarmLow), true);
                EditText aboveField = MainActivity.addField(activity, layout,
                        english ? "Alert above" : "\u062a\u0646\u0628\u064a\u0647 \u0623\u0639\u0644\u0649 \u0645\u0646",
                        MainActivity.formatNumber(item.alarmHigh), true);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(english ? "Card settings"
                        : "\u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0628\u0637\u0627\u0642\u0629");
                // Wrapping the column in a ScrollView keeps all five fields reachable when the
                // dialog is taller than the screen.
                ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(layout);
                // The fields are read only when Save is tapped, via ConfigSaveListener. Cancel has
                // no listener and just dismisses the dialog.
                builder.setView(scrollView)
                        .setPositiveButton(english ? "Save" : "\u062d\u0641\u0638",
                        new ConfigSaveListener(item, nameField, startField, endField, activity, english, belowField, aboveField))
                        .setNegativeButton(english ? "Cancel" : "\u0625\u0644\u063a\u0627\u0621", null).show();
                return Unit.INSTANCE;
            }
        }
    }
}
