package com.meldarel.obd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import app.obd.ui.SubscriptionManager;
import app.obd.ui.TpmsAppAction;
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

@RunWith(RobolectricTestRunner.class)
public class TpmsActivityTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
    }

    private static TpmsActivity start(boolean licensed) {
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("english", true).commit();
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = licensed;
        return Robolectric.buildActivity(TpmsActivity.class).setup().get();
    }

    private static void addLauncherApp(String pkg, String label) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = activity;
        info.nonLocalizedLabel = label;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void startsBehindTheLicenceCheckAndShowsItsTitle() {
        assertTrue(start(false).isFinishing());
        TpmsActivity activity = start(true);
        assertFalse(activity.isFinishing());
        assertNotNull(SetupActivityTest.findText(activity.getWindow().getDecorView(), "Tyre pressure monitor \u2022 TPMS"));
    }

    @Test
    public void appPickerListsTpmsAppsFirstThenByLowerCasedLabel() {
        TpmsActivity activity = start(true);
        addLauncherApp("com.example.apps", "apps");
        addLauncherApp("com.example.tyre", "Tyre Guard");
        addLauncherApp("com.example.books", "Books");
        addLauncherApp("com.example.sensors", "Air pressure");
        new TpmsAppAction(activity, 0).a();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog dialog = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"\u2605 Air pressure", "\u2605 Tyre Guard", "apps", "Books"},
                dialog.getItems());
    }
}
