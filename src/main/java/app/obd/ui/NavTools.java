/*
 * Holds the Arabic and English full and short titles of ten tools as lists in the same index
 * order. Picks a display name by the translation setting, reads the user's saved shortcut choice
 * from preferences, and builds launch intents for the tools that have their own activity.
 * loadNavTools turns the comma-separated "navTools" preference into at most three distinct valid
 * indices. createToolIntent maps an index to an Intent, or to null.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;


import com.meldarel.obd.RadarActivity;
import com.meldarel.obd.TpmsActivity;
import com.meldarel.obd.VehicleToolsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class NavTools {

    /**
     * All four title lists share index order. loadNavTools uses this list's size of ten as the
     * upper bound for indices.
     */
    public static final List arabicTitles = ArraysKt.asList(new String[]{
        "لوحة العدادات", "البيانات المباشرة", "الوقود", "كشف ومسح الأعطال",
        "اختبار الحالة الحالية", "قياس التسارع", "الصيانات الدورية",
        "تجديد الرخص", "مراقب الرادارات", "مراقب ضغط الإطارات"
    });

    public static final List englishTitles = ArraysKt.asList(new String[]{
        "Dashboard", "Live data", "Fuel", "Fault codes", "Health check",
        "Acceleration", "Maintenance", "Licence renewals", "Radar monitor",
        "Tyre pressure (TPMS)"
    });

    public static final List arabicShortTitles = ArraysKt.asList(new String[]{
        "العدادات", "مباشر", "الوقود", "الأعطال", "الحالة",
        "التسارع", "الصيانة", "الرخص", "الرادار", "الضغط"
    });

    public static final List englishShortTitles = ArraysKt.asList(new String[]{
        "Gauges", "Live", "Fuel", "Faults", "Health", "0-100", "Service", "Licences", "Radar", "TPMS"
    });

    public static final int[] primaryToolIds = new int[]{0, 1, 7, 8, 9, 10, 11, 18, 29, 30};

    public static final int[] secondaryToolIds = new int[]{1, 5, 6, 7, 8, 10, 11};

    /**
     * The index must be below ten. When translation is enabled the English title is returned;
     * otherwise the Arabic title is passed through Translator.translateName.
     */
    public static String getToolName(int index) {
        return Translator.translationEnabled ? (String) englishTitles.get(index)
                : Translator.translateName((String) arabicTitles.get(index));
    }

    public static List loadNavTools(Context context) {
        Intrinsics.checkNotNullParameter(context, "c");
        SharedPreferences prefs = VehicleProfiles.getPrefs(context);
        String rawTools = prefs.getString("navTools", "");
        // A null stored value is treated as an empty string. Splitting that gives one blank piece,
        // which parses to nothing, so the result is an empty list.
        String rawUserTools = rawTools != null ? rawTools : "";
        // Keeps only indices within the title list, without duplicates, at most three.
        Iterable raw = StringsKt.split(rawUserTools, new char[]{','}, false, 0);
        List parsed = new ArrayList();
        Iterator it = raw.iterator();
        while (it.hasNext()) {
            // Pieces that are not plain integers are skipped. This includes blanks and padded
            // entries such as " 2", because toIntOrNull does not trim.
            Integer intOrNull = StringsKt.toIntOrNull((String) it.next());
            if (intOrNull != null) {
                parsed.add(intOrNull);
            }
        }
        List bounded = new ArrayList();
        for (Object next : parsed) {
            int v = ((Number) next).intValue();
            if (v >= 0 && v < arabicTitles.size()) {
                bounded.add(next);
            }
        }
        // Filtering keeps the first occurrence of each index and the order they were saved in. For
        // example, "3,12,3,x,1,0" parses to 3,12,3,1,0. The bound drops 12, distinct leaves 3,1,0,
        // and take keeps all three.
        return CollectionsKt.take(CollectionsKt.distinct(bounded), 3);
    }

    public static Intent createToolIntent(int id, Activity activity, String profileId) {
        Intrinsics.checkNotNullParameter(activity, "a");
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        // Only ids 7, 8 and 9 open an activity, and 7 also carries the "renewal" kind and the
        // profile id. Every other id returns null, so callers must handle null.
        switch (id) {
            case 7:
                return new Intent(activity, VehicleToolsActivity.class)
                    .putExtra("kind", "renewal").putExtra("profile", profileId);
            case 8:
                return new Intent(activity, RadarActivity.class);
            case 9:
                return new Intent(activity, TpmsActivity.class);
            default:
                return null;
        }
    }
}
