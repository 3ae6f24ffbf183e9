/*
 * Keeps the active theme in a static field and exposes its colours. loadTheme must run before the
 * getters reflect the saved preference; until then the first preset is active.
 */
package app.obd.ui;

import android.content.SharedPreferences;

import com.meldarel.obd.R;
import java.util.Iterator;
import java.util.List;

import Collections2.ListUtils2;

public abstract class ThemeManager {
    /** The "reduceMotion" preference: when set, animations, dial sweeps and the intro video are skipped. */
    public static volatile boolean reduceMotion;
    /**
     * Volatile, so a theme set by loadTheme on one thread is seen by readers on other threads.
     */
    public static volatile ThemeSpec current = (ThemeSpec) ListUtils2.first(ThemePresets.themes);
    public static final String[] themeNames = {"لون الثيم", "لون ثانٍ", "أخضر", "برتقالي", "أحمر"};

    public static int[] getPalette() {
        // Returns five colours, in the same order as the labels in themeNames.
        return new int[]{current.accent, current.action, current.ok, current.warn, current.err};
    }

    public static int getPrimaryColor() {
        return current.border;
    }

    public static boolean isLight() {
        return !current.dark;
    }

    public static int getThemeResId() {
        return isLight() ? R.style.AppTheme_Dark : R.style.AppTheme;
    }

    public static void loadTheme(SharedPreferences prefs) {
        List list = ThemePresets.themes;

        // When no uiTheme id is saved, the older lightTheme boolean decides: true gives ivory, and
        // false or missing gives carmate.
        String id = prefs.getString("uiTheme", null);
        if (id == null) {
            id = prefs.getBoolean("lightTheme", false) ? "ivory" : "carmate";
        }

        ThemeSpec found = null;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ThemeSpec t = (ThemeSpec) iterator.next();
            if (t.id.equals(id)) {
                found = t;
                break;
            }
        }
        // An id that matches no preset, including a stale saved one, falls back to the first
        // preset.
        current = found == null ? (ThemeSpec) ListUtils2.first(list) : found;
    }

}
