/*
 * Loads the adapter tuning choices from SharedPreferences, keeping each stored value only if it
 * appears in the matching AdapterTuning option list and using a fixed default otherwise. It also
 * maps security-mode and sensitivity codes to English or Arabic labels.
 */
package app.core;

import android.content.SharedPreferences;

import app.obd.ui.AdapterTuning;
import kotlin.collections.CollectionsKt;

public abstract class SettingLabels {
    // Stored values that are no longer among the allowed options fall back to the defaults.
    public static AdapterTuning loadAdvancedSettings(
            SharedPreferences sharedPreferences) {
        int rounds = sharedPreferences.getInt("advRounds", 1);
        // The nullable wrapper only routes to the fallback: if 7 is stored and roundOptions lacks
        // 7, the result is 1.
        int roundsValue = (AdapterTuning.roundOptions.contains(rounds) ?
                Integer.valueOf(rounds) : null
        ) != null ? rounds : 1;
        String method = sharedPreferences.getString("advMethod", "auto");
        if (!CollectionsKt.contains(AdapterTuning.methodOptions, method)) {
            method = null;
        }
        // A stored string outside methodOptions ends up as "auto"; st and adaptive below follow
        // the same pattern with the defaults "24" and "2".
        if (method == null) {
            method = "auto";
        }
        long timeout = sharedPreferences.getLong("advTimeout", 1500L);
        // The timeout is checked against timeoutOptions as a long; any stored value outside that
        // list becomes 1500.
        long timeoutValue = (AdapterTuning.timeoutOptions.contains(timeout) ?
        Long.valueOf(timeout) : null
        ) != null ? timeout : 1500L;
        String st = sharedPreferences.getString("advSt", "24");
        if (!CollectionsKt.contains(AdapterTuning.stOptions, st)) {
            st = null;
        }
        if (st == null) {
            st = "24";
        }
        String adaptive = sharedPreferences.getString("advAt", "2");
        if (!CollectionsKt.contains(AdapterTuning.adaptiveOptions, adaptive)) {
            adaptive = null;
        }
        if (adaptive == null) {
            adaptive = "2";
        }
        int errors = sharedPreferences.getInt("advErrors", 30);
        // The same fallback applies to the error limit, which defaults to 30, and to the baud
        // rate, which defaults to 38400.
        int errorsValue = (AdapterTuning.errorLimitOptions.contains(errors) ?
                Integer.valueOf(errors) : null
        ) != null ? errors : 30;
        int baud = sharedPreferences.getInt("advBaud", 38400);
        int baudValue = (AdapterTuning.baudOptions.contains(baud) ? Integer.valueOf(baud) : null) != null ? baud : 38400;
        return new AdapterTuning(roundsValue, method, timeoutValue, st, adaptive, errorsValue, baudValue);
    }

    public static String securityLabel(String mode, boolean z) {
        // mode must be non-null. Any mode other than "secure" or "insecure" gets the automatic
        // label. A true z selects English, otherwise Arabic.
        return mode.equals("secure") ? z ? "Secure only" : "الآمن فقط" : mode.equals("insecure") ? z ? "Insecure only" : "غير الآمن فقط" : z ? "Automatic (all methods)" : "تلقائي (كل الطرق)";
    }

    public static String sensitivityLabel(String level, boolean z) {
        // Only "0" and "1" are matched, so every other level, including unexpected ones, gets the
        // aggressive label.
        return level.equals("0") ? z ? "Off" : "متوقف" : level.equals("1") ? z ? "Normal" : "عادي" : z ? "Aggressive" : "سريع";
    }
}
