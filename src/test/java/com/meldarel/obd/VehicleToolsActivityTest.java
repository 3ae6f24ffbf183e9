package com.meldarel.obd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VehicleToolsActivityTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
    }

    @Test
    public void startsBehindTheLicenceCheckAndShowsItsTitle() {
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("english", true).commit();
        assertTrue(Robolectric.buildActivity(VehicleToolsActivity.class).setup().get().isFinishing());

        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        VehicleToolsActivity activity = Robolectric.buildActivity(VehicleToolsActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(SetupActivityTest.findText(activity.getWindow().getDecorView(), "Vehicle fault history"));
    }

    @Test
    public void faultHistoryByCodeShowsTheLatestScanAsLast() throws Exception {
        long first = System.currentTimeMillis() - 3 * 3600000L;
        long last = first + 2 * 3600000L;
        // Two connections, the second with other codes, as the app records them.
        JSONArray history = new JSONArray()
                .put(new JSONObject("{\"kind\":\"scan\",\"mode\":3,\"valid\":true,\"codes\":{\"7E8\":[\"P0301\",\"P0420\"]}}").put("at", first))
                .put(new JSONObject("{\"kind\":\"scan\",\"mode\":3,\"valid\":true,\"codes\":{\"7E8\":[\"P0301\"]}}").put("at", last));
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("english", true)
                .putString("activeProfile", "car1").putString("faultHistory:car1", history.toString()).commit();
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        VehicleToolsActivity activity = Robolectric.buildActivity(VehicleToolsActivity.class).setup().get();
        SetupActivityTest.findText(activity.getWindow().getDecorView(), "By fault code").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy • h:mm a", Locale.US);
        assertNotNull(SetupActivityTest.findText(activity.getWindow().getDecorView(),
                "Last: " + format.format(new Date(last)) + "\nFirst: " + format.format(new Date(first))));
    }
}
