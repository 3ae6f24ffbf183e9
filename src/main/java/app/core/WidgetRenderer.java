package app.core;

import app.obd.ui.AppState;
import app.obd.ui.PickedReading;
import app.obd.ui.SensorSpec;
import app.obd.ui.SensorTable;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.ValueFormatter;
import app.obd.ui.ValueResolver;
import app.obd.ui.VehicleProfiles;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import com.meldarel.obd.AutoLinkWidget;
import com.meldarel.obd.R;

import org.json.JSONObject;

/**
 * Redraws the home-screen widgets: every AutoLinkWidget (the vehicle's status with speed, engine
 * speed and coolant temperature while connected; a tap connects the saved vehicle, or refreshes
 * while connected) and then every SingleGaugeWidget through GaugeWidgetHelper.
 */
public final class WidgetRenderer {
    /** Speed, engine speed and coolant temperature, in this order. */
    private static final int[] SUMMARY_PIDS = {13, 12, 5};

    private WidgetRenderer() {
    }

    public static void updateAllWidgets(Context c) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(c);
        int[] ids = mgr.getAppWidgetIds(new ComponentName(c, AutoLinkWidget.class));
        if (ids.length > 0) {
            SharedPreferences p = VehicleProfiles.getPrefs(c);
            Translator.translationEnabled = p.getBoolean("english", false);
            String active = p.getString("activeProfile", "");
            JSONObject profile = VehicleProfiles.getVehicleProfile(c, active == null ? "" : active);
            String name = profile != null ? profile.optString("name") : "";
            boolean subscribed = SubscriptionManager.isActive();
            boolean connected = subscribed && AppState.session != null;
            String body;
            if (!subscribed) {
                body = Translator.translationEnabled ? "Subscription is not active" : "الاشتراك غير مفعّل";
            } else if (connected) {
                body = summary();
            } else {
                body = Translator.translationEnabled ? "Not connected • tap to connect" : "غير متصل • اضغط للاتصال";
            }
            // A tap connects when idle and refreshes while connected; both land in AutoLinkWidget.
            Intent tap = new Intent(c, AutoLinkWidget.class)
                    .setAction(connected || !subscribed ? "com.meldarel.obd.WIDGET_REFRESH" : "com.meldarel.obd.WIDGET_CONNECT");
            PendingIntent click = PendingIntent.getBroadcast(c, 0, tap,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            for (int id : ids) {
                RemoteViews rv = new RemoteViews(c.getPackageName(), R.layout.widget_dash);
                rv.setOnClickPendingIntent(R.id.wd_body, click);
                rv.setTextViewText(R.id.wd_car, name == null || name.isEmpty() ? "CarMate" : name);
                rv.setViewVisibility(R.id.wd_gauge, View.GONE);
                rv.setViewVisibility(R.id.wd_age, View.GONE);
                rv.setViewVisibility(R.id.wd_empty_msg, View.VISIBLE);
                rv.setTextViewText(R.id.wd_empty_msg, body);
                rv.setViewVisibility(R.id.wd_empty, View.VISIBLE);
                rv.setTextViewText(R.id.wd_empty, connected ? Translator.translate(AppState.statusLine)
                        : Translator.translate("غير متصل"));
                mgr.updateAppWidget(id, rv);
            }
        }
        GaugeWidgetHelper.updateWidgets(c);
    }

    /** One line per summary PID with a fresh reading, e.g. "السرعة: 72 km/h"; "--" when none. */
    private static String summary() {
        StringBuilder sb = new StringBuilder();
        ValueFormatter formatter = new ValueFormatter();
        for (int pid : SUMMARY_PIDS) {
            SensorSpec spec = SensorTable.find(pid);
            PickedReading picked = ValueResolver.resolveWithDefault(pid, 2, null);
            if (spec == null || picked == null || !PickedReading.isFresh(picked, pid, 1)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(Translator.translate(spec.name)).append(": ")
                    .append(formatter.format(picked.reading.value,
                            ValueResolver.unitPrecision(spec.unit, spec.min, spec.max, -1), false))
                    .append(' ').append(spec.unit);
        }
        return sb.length() > 0 ? sb.toString() : "--";
    }
}
