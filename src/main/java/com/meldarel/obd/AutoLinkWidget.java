/*
 * A home-screen widget provider. On any update it redraws every widget instance. It also handles
 * two custom actions: one connects the active profile, the other only redraws.
 */
package com.meldarel.obd;

import app.obd.ui.VehicleProfiles;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import app.core.AutoConnect;
import app.core.WidgetRenderer;

public final class AutoLinkWidget extends AppWidgetProvider {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onUpdate(Context c, AppWidgetManager m, int[] ids) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(m, "m");
        Intrinsics.checkNotNullParameter(ids, "ids");
        // Ignores the ids passed in and redraws every widget through WidgetRenderer.
        WidgetRenderer.updateAllWidgets(c);
    }

    @Override
    public final void onReceive(Context c, Intent intent) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The superclass call must come first so that standard widget broadcasts still reach
        // onUpdate and the other callbacks.
        super.onReceive(c, intent);
        if (Intrinsics.areEqual(intent.getAction(), "com.meldarel.obd.WIDGET_CONNECT")) {
            SharedPreferences openProfilePrefs = VehicleProfiles.getPrefs(c);
            String string = openProfilePrefs.getString("activeProfile", "");
            // A missing activeProfile becomes "", and that value is passed to startSavedProfile as
            // is. Afterwards the widgets are redrawn to show the new state.
            AutoConnect.startSavedProfile(c, string == null ? "" : string);
            WidgetRenderer.updateAllWidgets(c);
        } else if (Intrinsics.areEqual(intent.getAction(), "com.meldarel.obd.WIDGET_REFRESH")) {
            WidgetRenderer.updateAllWidgets(c);
        }
    }
}
