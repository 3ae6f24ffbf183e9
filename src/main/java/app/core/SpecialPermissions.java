/*
 * Builds the fixed list of eight access items the app checks, each a PermissionItem with Arabic
 * and English title and description, a granted flag read at call time, and a short key. Runtime
 * permissions are tested with checkSelfPermission; the others go through NotificationManager,
 * Settings, PackageManager, PowerManager and TpmsLauncher. Checks for permissions that a release
 * does not have are gated by API level and count as granted there. MissingPermissions keeps this
 * order when it filters.
 */
package app.core;

import app.obd.ui.TpmsLauncher;
import app.obd.ui.PermissionItem;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class SpecialPermissions {
    public static List getSpecialPermissions(Context c) {
        // Each en string is the English description, passed fourth; the last argument is the item
        // key.
        String en = "Connect to and discover adapters";
        // Below API 31 the split Bluetooth permissions do not exist, so the item counts as
        // granted; from 31 both CONNECT and SCAN are needed, and 0 is
        // PackageManager.PERMISSION_GRANTED.
        boolean bluetoothGranted = Build.VERSION.SDK_INT < 31 || (c.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == 0 && c.checkSelfPermission("android.permission.BLUETOOTH_SCAN") == 0);
        PermissionItem bluetooth = new PermissionItem(
                "البلوتوث والأجهزة القريبة",
                "Bluetooth and nearby devices",
                "للاتصال بالفيشة والبحث عنها",
                en,
                bluetoothGranted,
                "bluetooth"
        );

        String en2 = "Trip routes, radar and the adapter Wi-Fi name";
        // Only fine location is checked, so a grant of coarse location alone counts as missing.
        boolean locationGranted = c.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0;
        PermissionItem location = new PermissionItem(
                "الموقع الدقيق",
                "Precise location",
                "لتسجيل مسار الرحلة والرادار وقراءة اسم Wi-Fi الفيشة",
                en2,
                locationGranted,
                "location"
        );

        String en3 = "Keep routes and radar running behind other apps";
        // Background location exists from API 29, so earlier releases count as granted.
        boolean backgroundGranted = Build.VERSION.SDK_INT < 29 || c.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == 0;
        PermissionItem background = new PermissionItem(
                "الموقع طوال الوقت",
                "Background location",
                "لاستمرار المسار والرادار أثناء استخدام تطبيق آخر",
                en3,
                backgroundGranted,
                "background"
        );

        NotificationManager notificationManager = c.getSystemService(NotificationManager.class);
        String en4 = "Vehicle alerts, ongoing status and maintenance reminders";
        // A missing NotificationManager counts as not granted; areNotificationsEnabled reflects
        // the app-wide switch.
        boolean notificationsGranted = notificationManager != null && notificationManager.areNotificationsEnabled();
        PermissionItem notifications = new PermissionItem(
                "الإشعارات",
                "Notifications",
                "لتنبيهات السيارة والإشعار المستمر وتذكيرات الصيانة",
                en4,
                notificationsGranted,
                "notifications"
        );

        String en5 = "Floating alerts and the floating button";
        // Overlay and install access are granted in system settings, so they are read from
        // Settings and PackageManager rather than checkSelfPermission.
        boolean overlayGranted = Settings.canDrawOverlays(c);
        PermissionItem overlay = new PermissionItem(
                "الظهور فوق التطبيقات",
                "Display over other apps",
                "للتنبيه العائم والزر العائم خارج CarMate",
                en5,
                overlayGranted,
                "overlay"
        );

        String en6 = "Install new versions after download";
        boolean installGranted = c.getPackageManager().canRequestPackageInstalls();
        PermissionItem install = new PermissionItem(
                "تثبيت تحديثات CarMate",
                "Install CarMate updates",
                "لتثبيت النسخة الجديدة بعد تنزيلها",
                en6,
                installGranted,
                "install"
        );

        Handler handler = TpmsLauncher.mainHandler;
        String en7 = "Tell whether the tyre-sensor app is running (TPMS monitor)";
        // Usage access is decided by TpmsLauncher.hasUsageAccess.
        boolean usageGranted = TpmsLauncher.hasUsageAccess(c);
        PermissionItem usage = new PermissionItem(
                "الوصول لبيانات الاستخدام",
                "Usage access",
                "لمعرفة ما إذا كان برنامج حساسات الإطارات يعمل (مراقب ضغط الإطارات)",
                en7,
                usageGranted,
                "usage"
        );

        PowerManager powerManager = c.getSystemService(PowerManager.class);
        String en8 = "Keep connection and alerts with the screen off";
        // Exempt means the package is ignored by battery optimisation; no PowerManager gives
        // false.
        boolean batteryExempt = powerManager != null && powerManager.isIgnoringBatteryOptimizations(c.getPackageName());
        PermissionItem item9;
        item9 = new PermissionItem(
                "استثناء قيود البطارية",
                "Battery restrictions exception",
                "لاستمرار الاتصال والتنبيهات مع إطفاء الشاشة",
                en8,
                batteryExempt,
                "battery"
        );

        // This order, from bluetooth to battery, is the order getUngranted keeps.
        PermissionItem[] result = new PermissionItem[8];
        result[0] = bluetooth;
        result[1] = location;
        result[2] = background;
        result[3] = notifications;
        result[4] = overlay;
        result[5] = install;
        result[6] = usage;
        result[7] = item9;
        return CollectionsKt.listOf(result);
    }
}
