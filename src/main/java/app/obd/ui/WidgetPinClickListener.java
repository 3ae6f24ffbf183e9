/*
 * Handles the gauge choice in a list dialog for the single gauge widget. The chosen item supplies
 * the gauge id, and the car object supplies the car id. If pinning was requested and the launcher
 * supports it, the code asks AppWidgetManager to pin a new widget, with a one-shot broadcast to
 * SingleGaugeWidget that carries both ids. If pinning was not requested, it saves the ids for the
 * existing widget id, refreshes the widgets and returns an OK result. The activity is finished on
 * every path.
 */
package app.obd.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.core.GaugeWidgetHelper;

import com.meldarel.obd.SingleGaugeConfigActivity;
import com.meldarel.obd.SingleGaugeWidget;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class WidgetPinClickListener implements DialogInterface.OnClickListener {
    /**
     * A list of pairs whose second item is a gauge JSONObject; the dialog's item index selects the
     * pair.
     */
    public final Object gauges;
    public final JSONObject car;
    /**
     * True when the activity was opened to pin a new widget rather than to configure an existing
     * widget id.
     */
    public final boolean pinRequested;
    public final AppWidgetManager appWidgetManager;
    public final SingleGaugeConfigActivity activity;
    public final int appWidgetId;

    public WidgetPinClickListener(List list, JSONObject jSONObject, boolean z, AppWidgetManager appWidgetManager, SingleGaugeConfigActivity singleGaugeConfigActivity, int i) {
        this.gauges = list;
        this.car = jSONObject;
        this.pinRequested = z;
        this.appWidgetManager = appWidgetManager;
        this.activity = singleGaugeConfigActivity;
        this.appWidgetId = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SingleGaugeConfigActivity singleGaugeConfigActivity;
        AppWidgetManager appWidgetManager;
        int i2 = SingleGaugeConfigActivity.RESULT_CANCELED;
        // optString gives "" when the object has no "id".
        String optString = ((JSONObject) ((Pair) ((List) this.gauges).get(i)).getSecond()).optString("id");
        String optString2 = this.car.optString("id");
        String str = "putExtra(...)";
        String str2 = "autolink://pin/";
        int i3 = 0;
        String str3 = "com.meldarel.obd.PIN_SINGLE";
        if (!this.pinRequested || !this.appWidgetManager.isRequestPinAppWidgetSupported()) {
            singleGaugeConfigActivity = this.activity;
        } else {
            SingleGaugeConfigActivity singleGaugeConfigActivity2 = this.activity;
            // A random UUID in the data URI makes each intent distinct, so this PendingIntent is
            // not matched to an earlier one with the same action.
            Intent finish = new Intent(singleGaugeConfigActivity2, SingleGaugeWidget.class).setAction(str3).setData(Uri.parse(str2 + UUID.randomUUID())).putExtra("car", optString2).putExtra("gauge", optString);
            Intrinsics.checkNotNullExpressionValue(finish, str);
            int flags = PendingIntent.FLAG_ONE_SHOT;
            int arg5 = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
            // FLAG_ONE_SHOT lets the pin callback fire at most once; on API 31 and above one more
            // flag bit is added.
            PendingIntent activity = PendingIntent.getBroadcast(singleGaugeConfigActivity2, i3, finish, arg5 | flags);
            appWidgetManager = this.appWidgetManager;
            appWidgetManager.requestPinAppWidget(new ComponentName(singleGaugeConfigActivity2, SingleGaugeWidget.class), null, activity);
            singleGaugeConfigActivity = singleGaugeConfigActivity2;
        }
        // When pinning was requested but is not supported, nothing is saved and no result is set
        // here before finishing.
        if (!this.pinRequested) {
            LinkedHashMap linkedHashMap = SingleGaugeWidget.pinnedWidgets;
            Intrinsics.checkNotNull(optString2);
            Intrinsics.checkNotNull(optString);
            GaugeWidgetHelper.saveWidgetConfig(singleGaugeConfigActivity, this.appWidgetId, optString2, optString);
            GaugeWidgetHelper.updateWidgets(singleGaugeConfigActivity);
            // -1 is RESULT_OK, and the widget id is sent back in the "appWidgetId" extra.
            singleGaugeConfigActivity.setResult(-1, new Intent().putExtra("appWidgetId", this.appWidgetId));
        }
        singleGaugeConfigActivity.finish();
    }
}
