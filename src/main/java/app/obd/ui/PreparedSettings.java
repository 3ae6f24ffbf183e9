/*
 * Bundles a preferences map and a sounds map as one value. Two instances are equal exactly when
 * both pairs of maps are equal as maps.
 */
package app.obd.ui;

import java.util.LinkedHashMap;

public final class PreparedSettings {
    public final LinkedHashMap preferences;
    public final LinkedHashMap sounds;

    public PreparedSettings(LinkedHashMap preferences, LinkedHashMap sounds) {
        this.preferences = preferences;
        this.sounds = sounds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PreparedSettings)) return false;
        PreparedSettings d = (PreparedSettings) other;
        if (!preferences.equals(d.preferences)) return false;
        return sounds.equals(d.sounds);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier scheme: the preferences hash times 31, plus the sounds
        // hash.
        return sounds.hashCode() + (preferences.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Prepared(preferences=" + preferences + ", sounds=" + sounds + ")";
    }
}
