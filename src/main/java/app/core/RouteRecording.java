/*
 * Decides whether GPS route recording should run, starts or stops the RouteRecorder service to
 * match, and builds the route status text in English or Arabic. All methods share RouteRecorder's
 * static fields: lastSampleTime feeds the three-minute activity window, status carries failure
 * codes read back by getRouteStatusMessage, and lastFixMillis throttles start attempts.
 * isRouteRecentlyActive also writes, because a live session refreshes the timestamp.
 */
package app.core;

import app.obd.ui.AppState;
import app.obd.ui.GpsFixReport;
import app.obd.ui.TripRecorder;
import app.obd.ui.VehicleProfiles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;

import com.meldarel.obd.RouteRecorder;

public abstract class RouteRecording {

    /**
     * يحدّث وقت آخر نشاط عند وجود جلسة اتصال، ويعيد true إذا كان آخر نشاط خلال الدقائق الثلاث الأخيرة.
     */
    public static boolean isRouteRecentlyActive() {
        // With a live session the timestamp is refreshed, so the method returns true. Without one:
        // last sample at 100000 ms and now 250000 ms gives 150000 < 180000, true; at 300000 ms the
        // gap is 200000, false.
        if (AppState.session != null) {
            RouteRecorder.lastSampleTime = SystemClock.elapsedRealtime();
        }
        return RouteRecorder.lastSampleTime > 0 && SystemClock.elapsedRealtime() - RouteRecorder.lastSampleTime < 180_000;
    }

    public static boolean isLocationEnabled(Context c) {
        try {
            LocationManager lm = c.getSystemService(LocationManager.class);
            // API 28 and later read the system location switch; older versions count location as
            // on when either the gps or the network provider is enabled. Any exception reports it
            // as off.
            if (Build.VERSION.SDK_INT >= 28) {
                return lm.isLocationEnabled();
            }
            boolean gpsEnabled = lm.isProviderEnabled("gps");
            boolean enabled = true;
            if (!gpsEnabled) {
                if (lm.isProviderEnabled("network")) {
                    return true;
                }
                enabled = false;
            }
            return enabled;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * يعيد نص حالة تسجيل المسار باللغة المختارة.
     */
    public static String getRouteStatusMessage(Context c) {
        boolean en = VehicleProfiles.getPrefs(c).getBoolean("english", false);
        SharedPreferences prefs = VehicleProfiles.getPrefs(c);

        // Checks run in a fixed order and the first failing one supplies the message, so a missing
        // precise-location grant hides every later state.
        String status = "";
        if (!prefs.getBoolean("recordRoute", true)) {
            status = en ? "Route recording is OFF" : "تسجيل المسار متوقف";
        } else if (prefs.getBoolean("tripTracking", true)) {
            if (c.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                status = en ? "Precise location permission required" : "يلزم إذن الموقع الدقيق";
            } else if (!isLocationEnabled(c)) {
                status = en ? "Phone location is OFF" : "خدمة الموقع في الهاتف متوقفة";
            } else if (!isRouteRecentlyActive()) {
                status = en ? "Ready • connect to the vehicle to record" : "جاهز • اتصل بالسيارة لبدء التسجيل";
            } else if (AppState.statusFlag || prefs.getBoolean("backgroundReading", true)) {
                // On API 29 and later without background location, recording works only while the
                // app is open; the point count is appended once at least one point exists.
                if (Build.VERSION.SDK_INT >= 29 && c.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != 0 && prefs.getBoolean("recordRoute", true)) {
                    String base = en ? "Records only while CarMate is open • allow location all the time" : "يسجل فقط والتطبيق مفتوح • اسمح بالموقع طوال الوقت";
                    status = Formatter.HashUtils.concat(base, RouteRecorder.pointCount > 0 ? Formatter.HashUtils.concatWithInt(" • ", RouteRecorder.pointCount) : "");
                } else if (RouteRecorder.status.equals("start-denied")) {
                    status = en ? "Open CarMate to start GPS, or grant background location" : "افتح CarMate لبدء GPS أو اسمح بالموقع في الخلفية";
                } else if (RouteRecorder.status.equals("provider-error")) {
                    status = en ? "Location provider unavailable • check phone location settings" : "تعذر تشغيل مزود الموقع • راجع إعدادات الموقع في الهاتف";
                } else if (RouteRecorder.status.equals("storage-error")) {
                    status = en ? "Could not save the route • check free storage" : "تعذر حفظ المسار • راجع المساحة المتاحة";
                } else {
                    // A point is fresh when its timestamp is at most 20000 ms behind
                    // System.currentTimeMillis, so timestamps must be epoch milliseconds. Example:
                    // a point 15 s old is fresh, one 25 s old is not.
                    if (RouteRecorder.lastPoint != null && System.currentTimeMillis() - (RouteRecorder.lastPoint != null ? RouteRecorder.lastPoint.timestamp : 0L) <= 20_000) {
                        // GPS & route recording
                        if ((TripRecorder.activeTrip != null ? TripRecorder.activeTrip.build("جارية") : null) == null) {
                            status = en ? "GPS ready • waiting for engine start" : "GPS جاهز • بانتظار تشغيل المحرك";
                        } else {
                            status = en ? "Recording GPS • points: " : "تسجيل GPS نشط • نقاط: ";
                            status = status + RouteRecorder.pointCount + " • " + GpsFixReport.describe(en);
                        }
                    } else {
                        status = LocationPermissionChecker.getLocationStatusMessage(LocationPermissionChecker.getLocationPermissionState(c), en);
                        // When the permission helper has no message for the current state a
                        // generic wait-for-fix text is used; either way the fix report is
                        // appended.
                        if (status == null) {
                            status = en ? "Waiting for a precise GPS fix • move outdoors" : "بانتظار موقع GPS دقيق • جرّب مكانًا مكشوفًا";
                        }
                        status = Formatter.HashUtils.concatThree(status, " • ", GpsFixReport.describe(en));
                    }
                }
            } else {
                status = en ? "Background readings are disabled" : "القراءات في الخلفية متوقفة";
            }
        } else {
            status = en ? "Enable trip recording first" : "فعّل تسجيل الرحلات أولًا";
        }
        return status;
    }

    /**
     * يبدأ خدمة تسجيل المسار أو يوقفها بحسب الإعدادات والأذونات.
     */
    public static void updateRouteRecording(Context c) {
        boolean active = isRouteRecentlyActive();
        // The service is stopped when nothing happened in the last three minutes or when
        // recordRoute or tripTracking is off.
        if (!active || !VehicleProfiles.getPrefs(c).getBoolean("recordRoute", true) || !VehicleProfiles.getPrefs(c).getBoolean("tripTracking", true)) {
            c.stopService(new Intent(c, RouteRecorder.class));
            return;
        }
        if (c.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
            RouteRecorder.status = "permission";
            c.stopService(new Intent(c, RouteRecorder.class));
            return;
        }
        // Starting is allowed before API 29, when AppState.statusFlag is set, or when background
        // location is granted.
        if (Build.VERSION.SDK_INT < 29 || AppState.statusFlag || c.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == 0) {
            // Starts are skipped while an instance exists and limited to one per 5000 ms;
            // lastFixMillis is set before the call so a failed start also waits. Example: attempt
            // at 10000 ms, call at 14000 ms gives 4000, nothing starts.
            if (RouteRecorder.instance == null && SystemClock.elapsedRealtime() - RouteRecorder.lastFixMillis > 5_000) {
                try {
                    RouteRecorder.lastFixMillis = SystemClock.elapsedRealtime();
                    c.startForegroundService(new Intent(c, RouteRecorder.class));
                } catch (Exception thrown) {
                    // A refused start is stored as start-denied, which getRouteStatusMessage turns
                    // into advice to open the app or grant background location.
                    RouteRecorder.status = "start-denied";
                }
            }
        } else if (RouteRecorder.instance == null) {
            RouteRecorder.status = "start-denied";
        }
    }
}
