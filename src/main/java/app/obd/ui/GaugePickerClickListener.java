/*
 * Handles the choice of an item while configuring a single-gauge widget.
 * GaugeWidgetHelper.parseGauges turns the chosen JSONObject into pairs of a label and a gauge
 * object. If there are none, a message appears whose OK button uses FinishClickListener and whose
 * cancel uses GaugeConfigCancelListener. Otherwise a second list opens with one line per gauge,
 * and WidgetPinClickListener receives the same gauge list to act on the pick.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;

import app.core.GaugeWidgetHelper;

import com.meldarel.obd.SingleGaugeConfigActivity;
import com.meldarel.obd.SingleGaugeWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class GaugePickerClickListener implements DialogInterface.OnClickListener {
    /**
     * Entries backing the first list by position; each is cast to JSONObject on click.
     */
    public final ArrayList items;
    public final SingleGaugeConfigActivity activity;
    public final boolean showTitle;
    public final AppWidgetManager widgetManager;
    public final int widgetId;

    public GaugePickerClickListener(ArrayList arrayList, SingleGaugeConfigActivity singleGaugeConfigActivity, boolean z, AppWidgetManager appWidgetManager, int i) {
        this.items = arrayList;
        this.activity = singleGaugeConfigActivity;
        this.showTitle = z;
        this.widgetManager = appWidgetManager;
        this.widgetId = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str;
        int i2 = SingleGaugeConfigActivity.RESULT_CANCELED;
        // i is the position tapped in the first list, so items must follow the same order as the
        // entries shown there.
        Object obj = this.items.get(i);
        LinkedHashMap linkedHashMap = SingleGaugeWidget.pinnedWidgets;
        Intrinsics.checkNotNull(obj);
        JSONObject jSONObject = (JSONObject) obj;
        List parseGauges = GaugeWidgetHelper.parseGauges(jSONObject);
        boolean isEmpty = parseGauges.isEmpty();
        SingleGaugeConfigActivity singleGaugeConfigActivity = this.activity;
        if (isEmpty) {
            new AlertDialog.Builder(singleGaugeConfigActivity).setMessage(Translator.translate("أضف مؤشرًا في لوحة العدادات أولًا")).setPositiveButton("OK", new FinishClickListener(singleGaugeConfigActivity, 1)).setOnCancelListener(new GaugeConfigCancelListener(singleGaugeConfigActivity, 1)).show();
            return;
        }
        AlertDialog.Builder title = new AlertDialog.Builder(singleGaugeConfigActivity).setTitle(Translator.translate("اختيار مؤشر من لوحة العدادات"));
        // Lines are built in parseGauges order. WidgetPinClickListener gets that same list, so a
        // tap at position n refers to element n of parseGauges.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parseGauges, 10));
        Iterator it = parseGauges.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            boolean z = Translator.translationEnabled;
            String translate = Translator.translate((String) pair.getFirst());
            JSONObject jSONObject2 = (JSONObject) pair.getSecond();
            String optString = jSONObject2.optString("title");
            // A blank or whitespace-only title falls back to SensorTable.describe for the gauge's
            // pid. optInt yields 0 when pid is missing.
            if (StringsKt.isBlank(optString)) {
                ArrayList arrayList2 = SensorTable.sensors;
                str = SensorTable.describe(jSONObject2.optInt("pid"));
            } else {
                str = optString;
            }
            Intrinsics.checkNotNullExpressionValue(str, "ifBlank(...)");
            // A pair with label X and title Speed produces the line "X • Speed", each part passed
            // through Translator.translate on its own.
            arrayList.add(translate + " • " + Translator.translate(str));
        }
        CharSequence[] strArr = (CharSequence[]) arrayList.toArray(new String[0]);
        // Cancel, whether by the negative button or by dismissing the dialog, goes to the code-2
        // finish and cancel listeners rather than the code-1 ones used for the empty case.
        title.setItems(strArr, new WidgetPinClickListener(parseGauges, jSONObject, this.showTitle, this.widgetManager, singleGaugeConfigActivity, this.widgetId)).setNegativeButton(Translator.translate("إلغاء"), new FinishClickListener(singleGaugeConfigActivity, 2)).setOnCancelListener(new GaugeConfigCancelListener(singleGaugeConfigActivity, 2)).show();
    }
}
