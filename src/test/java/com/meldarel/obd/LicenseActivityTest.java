package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {
    @After
    public void arabicAgain() {
        Translator.translationEnabled = false;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String submit(LicenseActivity activity, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) activity.formFields.get(i)).setText(values[i]);
        }
        find(activity.getWindow().getDecorView(), "Create CarMate account").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity.statusMessage;
    }

    @Test
    public void registerFormRefusesBadInputWithoutSending() {
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("english", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class).putExtra("register", true);
        LicenseActivity a = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
        String mail = "me@mail.eg";
        String phone = "01012345678";
        assertEquals("Write a username", submit(a, "\u200b", mail, phone, "secret1", "secret1", ""));
        assertEquals("Passwords do not match", submit(a, "driver_1", mail, phone, "secret1", "secret1 ", ""));
        String rule = "Username: 3-30 English letters or digits (only _ allowed)";
        assertEquals(rule + " \u2022 not allowed: - !", submit(a, "ab-c!", mail, phone, "secret1", "secret1", ""));
        assertEquals(rule + " \u2022 too short", submit(a, "ab", mail, phone, "secret1", "secret1", ""));
        assertEquals("Password needs at least 6 characters", submit(a, "driver_1", mail, phone, "12345", "12345", ""));
        assertEquals("Invalid subscription key", submit(a, "driver_1", mail, phone, "secret1", "secret1", "abc1234"));
        assertFalse(SubscriptionManager.notified);
    }
}
