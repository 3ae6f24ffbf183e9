/*
 * Lets the user choose which vehicle a single-gauge widget shows, either while the widget is being
 * configured or when started with the pinSingle extra. It first requires an active subscription
 * and, outside the pin flow, a widget id bound to SingleGaugeWidget. It then lists the vehicle
 * names in a dialog. GaugePickerClickListener handles the choice, while the negative button and
 * dialog cancellation go to FinishClickListener and GaugeConfigCancelListener.
 */
package com.meldarel.obd;

import app.obd.ui.GaugePickerClickListener;
import app.obd.ui.FinishClickListener;
import app.obd.ui.Translator;
import app.obd.ui.GaugeConfigCancelListener;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.SubscriptionManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import x0.u0_2;

/**
 * يختار السيارة لويدجيت العيار الواحد.
 */
public final class SingleGaugeConfigActivity extends Activity {
    @Override
    public void attachBaseContext(Context newBase) {
        // The "english" preference decides the direction. A read failure falls back to
        // right-to-left. Only the layout direction changes, not the locale.
        boolean en = false;
        try { en = VehicleProfiles.getPrefs(newBase).getBoolean("english", false); } catch (Exception ignored) { }
        if (!en) {
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLayoutDirection(new Locale("ar"));
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presetting RESULT_CANCELED means that any early finish leaves the widget host treating
        // configuration as abandoned.
        setResult(RESULT_CANCELED);
        if (!SubscriptionManager.isActive()) {
            startActivity(new Intent(this, LicenseActivity.class));
            finish();
            return;
        }
        // The global translation flag is set before the dialog strings are built.
        Translator.translationEnabled = VehicleProfiles.getPrefs(this).getBoolean("english", false);
        int widgetId = getIntent().getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                -1);
        boolean pinSingle = getIntent().getBooleanExtra("pinSingle", false); // هل جاء من زر التثبيت؟
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // The pin flow skips the provider check.
        if (!pinSingle) {
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(widgetId);
            if (info == null || !new ComponentName(this, SingleGaugeWidget.class).equals(info.provider)) {
                finish(); return;
            }
        }
        JSONArray cars = VehicleProfiles.getVehicleProfiles(this);
        ArrayList<JSONObject> vehicles = new ArrayList<>();
        try {
            // Collects the vehicle profiles as JSONObjects. A non-object entry throws a
            // JSONException, which is rethrown unchecked.
            for (Object i : u0_2.m(0, cars.length())) vehicles.add(cars.getJSONObject((Integer) i));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        // With no vehicles the activity finishes, and the result stays cancelled.
        if (vehicles.isEmpty()) { finish(); return; }
        new AlertDialog.Builder(this)
                .setTitle(Translator.translate("اختيار السيارة للويدجيت"))
                .setItems(vehicles.stream().map(o -> o.optString("name"))
                                .toArray(String[]::new),
                        new GaugePickerClickListener(vehicles, this, pinSingle, manager, widgetId))
                .setNegativeButton(Translator.translate("إلغاء"), new FinishClickListener(this, 0))
                .setOnCancelListener(new GaugeConfigCancelListener(this, 0)).show();
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
