/*
 * Filters the list from SpecialPermissions down to items not granted, and derives from it a
 * localized summary, the set of English titles, and whether every missing one is muted in the
 * permissionsMutedV1 preference. Each call rebuilds the list, so results follow the current
 * grants.
 */
package app.core;

import app.obd.ui.PermissionItem;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.LabelFormatter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Set;
import kotlin.collections.CollectionsKt;

public abstract class MissingPermissions {
    public static long lastCheckMillis;

    public static String describeMissing(Context c) {
        ArrayList ungranted = getUngranted(c);
        if (ungranted.isEmpty()) {
            // Null, not an empty string, signals that nothing is missing.
            return null;
        }
        boolean enabled = Translator.translationEnabled;
        // When Translator.translationEnabled is set, English text and separator are chosen;
        // otherwise Arabic.
        boolean english = Translator.translationEnabled;
        // The count comes before the phrase, then the item labels follow, joined by the separator
        // and each formatted by LabelFormatter.
        return Formatter.HashUtils.concat(Formatter.HashUtils.concatCount(ungranted.size(),
                english ? " permissions missing: " : " أذونات ناقصة: "),
                j1.j_2.A(ungranted, english ? ", " : "، ", null, null, new LabelFormatter(7, english), 30));
    }

    public static ArrayList getUngranted(Context c) {
        Iterable all = SpecialPermissions.getSpecialPermissions(c);
        ArrayList result = new ArrayList();
        for (Object element : all) {
            if (!((PermissionItem) element).granted) {
                result.add(element);
            }
        }
        return result;
    }

    public static Set getMissingNames(Context c) {
        ArrayList ungranted = getUngranted(c);
        ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(ungranted, 10));
        for (PermissionItem permissionItem : (ArrayList<PermissionItem>) ungranted) {
            // Titles are English whatever the UI language; areAllMuted compares them to the stored
            // muted strings.
            names.add(permissionItem.titleEn);
        }
        return CollectionsKt.toSet(names);
    }

    public static boolean areAllMuted(Context c) {
        Set missing = getMissingNames(c);
        if (missing.isEmpty()) {
            // Nothing missing counts as not muted, so callers get false rather than a vacuous
            // true.
            return false;
        }
        Set muted = VehicleProfiles.getPrefs(c).getStringSet("permissionsMutedV1", null);
        if (muted == null) {
            // With no stored preference, j1.t_2.a is used for the containsAll check.
            muted = j1.t_2.a;
        }
        return muted.containsAll(missing);
    }
}
