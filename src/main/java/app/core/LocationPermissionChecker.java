/*
 * Classifies location quality from the granted permissions and the platform LocationManager, and
 * maps each resulting LocationStatus to a short English or Arabic notice.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import app.obd.ui.LocationStatus;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class LocationPermissionChecker {

    public static LocationStatus getLocationPermissionState(Context c) {
        Intrinsics.checkNotNullParameter(c, "c");
        int fine = c.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION")
                == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        int coarse = c.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
                == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        // Approximate-only permission is reported before any provider check. When neither
        // permission is granted, the method still runs the provider checks and can return NONE.
        if (fine == 0 && coarse != 0) {
            return LocationStatus.APPROXIMATE_PERMISSION;
        }
        Object locationManager = c.getSystemService(LocationManager.class);
        if (locationManager == null) {
            // With no LocationManager nothing is reported, the same result as a healthy state.
            return LocationStatus.NONE;
        }
        List allProviders;
        try {
            allProviders = ((LocationManager)locationManager).getAllProviders();
        } catch (Exception e) {
            // If listing providers throws, the list from j1.r.a is used instead, and the gps check
            // below decides on that list.
            allProviders = j1.r.a;
        }
        if (!allProviders.contains("gps")) {
            return LocationStatus.NO_GPS;
        }
        boolean v;
        try {
            v = ((LocationManager)locationManager).isProviderEnabled("gps");
        } catch (Exception e) {
            // A failure while asking whether gps is enabled counts as enabled, so the result is
            // NONE rather than GPS_OFF.
            v = true;
        }
        return v ? LocationStatus.NONE : LocationStatus.GPS_OFF;
    }

    /** One short line when [LocationStatus] is not [LocationStatus.NONE]; null for NONE. */
    public static String getLocationStatusMessage(LocationStatus locationstatus, boolean english) {
        Intrinsics.checkNotNullParameter(locationstatus, "p");
        // English text when english is true and the Arabic text otherwise; a constant not listed
        // here throws.
        switch (locationstatus) {
            case NO_GPS:
                if (english) {
                    return "This device reports no GPS • route and radar use network location (±100 m)";
                }
                return "لا يحتوي هذا الجهاز على GPS • المسار والرادار بالموقع التقريبي من الشبكة (±100 م)";
            case GPS_OFF:
                if (english) {
                    return "Device GPS is off (network only) • set location to high accuracy";
                }
                return "نظام GPS في الجهاز متوقف والشبكة وحدها تعمل • اضبط الموقع على «دقة عالية»";
            case APPROXIMATE_PERMISSION:
                if (english) {
                    return "CarMate has approximate location only • allow precise location";
                }
                return "لدى CarMate إذن الموقع التقريبي فقط • اسمح بالموقع الدقيق";
            case NONE:
                return null;
            default: throw new B0.e_2();
        }
    }
}
