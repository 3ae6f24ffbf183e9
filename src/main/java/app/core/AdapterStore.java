/*
 * Turns adapter JSON into a lookup key and records adapters in the app preferences.
 * rememberAdapter adds the key from buildAdapterKey to the "singlePidAdapters" string set and,
 * separately, sets a "singlePid:<id>" flag for the adapter's "id".
 */
package app.core;

import app.obd.ui.Prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import org.json.JSONObject;

public abstract class AdapterStore {
    public static String buildAdapterKey(JSONObject obj) {
        if (obj == null) {
            return "";
        }
        String address = obj.optString("address");
        String you = StringsKt.trim(address).toString();
        if (you.length() > 0) {
            // The address wins over host. For example, " aa:bb " gives "bt:AA:BB", and Locale.ROOT
            // keeps the case change independent of the device language.
            String it = you.toUpperCase(Locale.ROOT);
            return "bt:".concat(it);
        }
        String host = obj.optString("host");
        String you2 = StringsKt.trim(host).toString();
        // Only host is trimmed; host "dongle" with port "35000" gives "wifi:dongle:35000".
        return you2.length() > 0 ? "wifi:" + you2 + ":" + obj.optString("port") : "";
    }

    public static void rememberAdapter(Context c, JSONObject obj) {
        String key = buildAdapterKey(obj);
        if (key.length() > 0) {
            SharedPreferences p = Prefs.getPrefs(c);
            Set set = p.getStringSet("singlePidAdapters", j1.t_2.a);
            if (set == null) {
                set = j1.t_2.a;
            }
            p.edit().putStringSet("singlePidAdapters", SetsKt.plus(set, key)).apply();
        }
        String id = obj == null ? null : obj.optString("id");
        String id2 = id == null ? "" : id;
        if (id2.length() > 0) {
            Prefs.getPrefs(c).edit().putBoolean("singlePid:".concat(id2), true).apply();
        }
    }
}
