/*
 * Serves the single-gauge home-screen widget. A PIN_SINGLE broadcast stores the car and gauge
 * chosen for one widget id and then redraws. Update and size-change callbacks redraw every widget
 * through GaugeWidgetHelper. Deletion removes each widget's stored preference and its
 * pinnedWidgets entry.
 */
package com.meldarel.obd;

import app.obd.ui.VehicleProfiles;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.LinkedHashMap;

import app.core.GaugeWidgetHelper;

// مزوّد الويدجيت عيار واحد — الإعداد في SingleGaugeConfigActivity.
public final class SingleGaugeWidget extends AppWidgetProvider {
    /**
     * The raw map is cleared in onDeleted by ids boxed as Integer, so its keys must be Integer
     * widget ids to be removed.
     */
    public static final LinkedHashMap pinnedWidgets =
            new LinkedHashMap<>();

    @Override
    public void onReceive(Context c, Intent intent) {
        // Calling super first lets the standard widget actions still reach onUpdate, onDeleted and
        // the other callbacks.
        super.onReceive(c, intent);
        if ("com.meldarel.obd.PIN_SINGLE".equals(intent.getAction())) {
            int appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            AppWidgetManager m = AppWidgetManager.getInstance(c);
            AppWidgetProviderInfo info =
                    m.getAppWidgetInfo(appWidgetId);
            // Ignores ids that are unknown or belong to another provider.
            if (info == null || !new ComponentName(c,
                    SingleGaugeWidget.class).equals(info.provider)) return;
            String carId = intent.getStringExtra("car");
            String gaugeId = intent.getStringExtra("gauge");
            // Both extras are required, or nothing is saved.
            if (carId == null || gaugeId == null) return;
            GaugeWidgetHelper.saveWidgetConfig(c, appWidgetId, carId, gaugeId);
            GaugeWidgetHelper.updateWidgets(c);
        }
    }

    @Override
    public void onUpdate(Context c, AppWidgetManager m, int[] ids) {
        GaugeWidgetHelper.updateWidgets(c);
    }

    @Override
    public void onDeleted(Context c, int[] ids) {
        SharedPreferences.Editor e = VehicleProfiles.getPrefs(c).edit();
        // Every "single-widget-<id>" key is queued in one editor and written by a single apply.
        for (int id : ids) e.remove("single-widget-" + id);
        for (int id : ids) pinnedWidgets.remove(id);
        e.apply();
    }

    @Override
    public void onAppWidgetOptionsChanged(Context c, AppWidgetManager m, int id,
                                          Bundle options) {
        GaugeWidgetHelper.updateWidgets(c);
    }
}
