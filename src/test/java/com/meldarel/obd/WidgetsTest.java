package com.meldarel.obd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
    }

    @Test
    public void statusWidgetRedrawsOnTheRefreshAction() {
        Context c = RuntimeEnvironment.getApplication();
        VehicleProfiles.getPrefs(c).edit().putBoolean("english", true).commit();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(android.appwidget.AppWidgetManager.getInstance(c));
        int id = widgets.createWidget(AutoLinkWidget.class, R.layout.widget_dash);
        View view = widgets.getViewFor(id);
        assertNotNull(SetupActivityTest.findText(view, "Subscription is not active"));
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        new AutoLinkWidget().onReceive(c, new Intent(c, AutoLinkWidget.class).setAction("com.meldarel.obd.WIDGET_REFRESH"));
        assertNotNull(SetupActivityTest.findText(widgets.getViewFor(id), "Not connected \u2022 tap to connect"));
    }

    @Test
    public void gaugeWidgetConfigOffersTheSavedCars() {
        Context c = RuntimeEnvironment.getApplication();
        VehicleProfiles.getPrefs(c).edit().putBoolean("english", true)
                .putString("vehicleProfiles", "[{\"id\":\"a\",\"name\":\"Golf\"},{\"id\":\"b\",\"name\":\"Corolla\"}]").commit();
        SubscriptionManager.activated = true;
        SingleGaugeConfigActivity activity = Robolectric.buildActivity(SingleGaugeConfigActivity.class,
                new Intent(c, SingleGaugeConfigActivity.class).putExtra("pinSingle", true)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog dialog = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"Golf", "Corolla"}, dialog.getItems());
    }

    @Test
    public void gaugeWidgetConfigListsTheGaugesOfTheChosenCar() {
        Context c = RuntimeEnvironment.getApplication();
        VehicleProfiles.getPrefs(c).edit().putBoolean("english", true).putString("vehicleProfiles",
                "[{\"id\":\"a\",\"name\":\"Golf\",\"dashboards\":[{\"name\":\"Main\",\"gauges\":[{\"id\":\"g1\",\"pid\":13,\"title\":\"Speed\"}]}]}]").commit();
        SubscriptionManager.activated = true;
        SingleGaugeConfigActivity activity = Robolectric.buildActivity(SingleGaugeConfigActivity.class,
                new Intent(c, SingleGaugeConfigActivity.class).putExtra("pinSingle", true)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog gauges = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"Main \u2022 Speed"}, gauges.getItems());
        gauges.clickOnItem(0);
        assertTrue(activity.isFinishing());
    }
}
