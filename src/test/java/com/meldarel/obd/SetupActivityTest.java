package com.meldarel.obd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class SetupActivityTest {

    @After
    public void backToArabic() {
        Translator.translationEnabled = false;
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsEachStepWithItsGrantedState() {
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("english", true).commit();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "Set up CarMate"));
        assertNotNull(findText(root, "\u2713 Precise foreground location"));
        assertNull(findText(root, "\u25cb Precise foreground location"));
        assertNotNull(findText(root, "\u25cb Background location"));
        assertNotNull(findText(root, "Continue to CarMate"));
    }

    @Test
    public void requestAllAsksForTheFirstMissingPermission() {
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("english", true).commit();
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetupActivity.class).putExtra("requestAll", true)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Shadows.shadowOf(activity).getLastRequestedPermission());
    }
}
