/*
 * Holds the active vehicle profile and the readings derived from it in four volatile static fields
 * shared across the app. selectProfile loads a profile and rebuilds the reading list and the
 * id-to-definition map from its valid custom PIDs. loadProfiles picks the profile from a JSON
 * object by id or by name, then appends user PIDs from the same object. enabledReadings filters
 * the list through disabledKeys, matched by readingKey, while readingLabel and isUnnamed supply
 * display names.
 */
package app.obd.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

import app.core.SignalParser;
import util.TextFormatter;

public abstract class ProfileRepository {
    /**
     * Here these four fields are assigned whole objects rather than changed in place, so a reader
     * gets one complete object per field.
     */
    public static volatile VehicleProfile activeDb;
    public static volatile Object readings = j1.r.a;
    public static volatile Object readingsById = j1.s_2.a;
    public static volatile Set disabledKeys = j1.t_2.a;

    public static void selectProfile(Context ctx, int profileId) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        j1.s_2 noById = j1.s_2.a;
        j1.r noReads = j1.r.a;
        j1.t_2 noDisabled = j1.t_2.a;
        // A non-positive id, or a profile that cannot be loaded, resets all four fields to their
        // defaults and clears any disabled keys.
        if (profileId <= 0) {
            ProfileRepository.disabledKeys = noDisabled;
            ProfileRepository.activeDb = null;
            ProfileRepository.readings = noReads;
            ProfileRepository.readingsById = noById;
            return;
        }
        VehicleProfile profile = AssistantHelper.sizeTwentyTwo.loadProfile(ctx, profileId);
        if (profile == null) {
            ProfileRepository.disabledKeys = noDisabled;
            ProfileRepository.activeDb = null;
            ProfileRepository.readings = noReads;
            ProfileRepository.readingsById = noById;
            return;
        }
        VehicleProfile currentActive = ProfileRepository.activeDb;
        // Disabled keys survive reselecting the same profile id; they are cleared only when the id
        // changes or no profile was active.
        if (currentActive == null || currentActive.profileId != profile.profileId) {
            ProfileRepository.disabledKeys = noDisabled;
        }
        ProfileRepository.activeDb = profile;

        // Built in locals and published at the end, so readers never see a half-filled list or
        // map.
        ArrayList pidsList = new ArrayList();
        Map mapById = new LinkedHashMap();

        Iterator it = profile.pids.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object obj = it.next();
            int i = index + 1;
            // Kotlin's index overflow guard throws once the int index wraps negative.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            CustomPidDefinition custom = (CustomPidDefinition) obj;
            if (custom.isValid()) {
                // index counts every entry, invalid ones too, so ids follow list position. The
                // third PID gets 4098 even if the second was skipped. Ids start at 4096, apart
                // from the 32768-based user ids below.
                final int id = index + 4096;
                final CustomPidDefinition pid = custom;
                mapById.put(id, custom);
                boolean isEnglish = Translator.translationEnabled;
                String readingLabel = Translator.translateName(custom.name);
                pidsList.add(new SensorSpec(
                        id,
                        readingLabel,
                        custom.unit,
                        custom.min,
                        custom.max,
                        custom.dataLength,
                        custom.name,
                        new ListMapper(pid, 1)
                ));
            }
            index = i;
        }
        ProfileRepository.readings = pidsList;
        ProfileRepository.readingsById = mapById;
    }

    public static void loadProfiles(Context ctx, JSONObject root) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        // A positive profileDbId wins; otherwise the profile is looked up by profileDbName. A
        // blank or unknown name, or any database error, clears the profile state.
        int profileId = root.optInt("profileDbId", -1);
        if (profileId > 0) {
            selectProfile(ctx, profileId);
        } else {
            String profileName = root.optString("profileDbName", "");
            Intrinsics.checkNotNull(profileName);
            VehicleProfile loadedProfile = null;
            if (!StringsKt.isBlank(profileName)) {
                AssistantHelper sizeTwentyTwo = AssistantHelper.sizeTwentyTwo;
                SQLiteDatabase vehicleDatabase = sizeTwentyTwo.openVehicleDatabase(ctx);
                if (vehicleDatabase != null) {
                    try {
                        // Only the first matching row is used, and the cursor is closed on both
                        // the normal and the throwing path.
                        Cursor cursor = vehicleDatabase.rawQuery("SELECT id FROM profiles WHERE name = ? LIMIT 1;", new String[]{profileName});
                        try {
                            loadedProfile = cursor.moveToFirst() ? sizeTwentyTwo.loadProfile(ctx, cursor.getInt(0)) : null;
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(cursor, th);
                            }
                        }
                        CloseableKt.closeFinally(cursor, null);
                    } catch (Exception unused) {
                        loadedProfile = null;
                    }
                }
            }
            if (loadedProfile != null) {
                selectProfile(ctx, loadedProfile.profileId);
            } else {
                ProfileRepository.disabledKeys = j1.t_2.a;
                ProfileRepository.activeDb = null;
                ProfileRepository.readings = j1.r.a;
                ProfileRepository.readingsById = j1.s_2.a;
            }
        }
        JSONArray array = root.optJSONArray("userPids");
        // Without a userPids array, the readings stay exactly as the profile step left them.
        if (array == null) return;

        // User PIDs are added to new collections built from the current readings and map, which
        // are then republished whole.
        ArrayList pidsList = j1.j_2.P((Collection) ProfileRepository.readings);
        Map mapById = j1.v_2.g((Map) ProfileRepository.readingsById);
        int i = 0;

        int n = array.length();
        while (i < n) {
            JSONObject entry = array.optJSONObject(i);
            if (entry != null) {
                CustomPidDefinition custom = SignalParser.parseSignalDefinition(entry);
                if (custom.isValid()) {
                    // The id uses the JSON array position, counting null and invalid entries:
                    // userPids[1] gets 32769 whether or not userPids[0] was valid.
                    final int id = i + 32768;
                    final CustomPidDefinition pid = custom;
                    mapById.put(id, custom);
                    // User PIDs go through readingLabel, so an unnamed one shows its command;
                    // profile PIDs use the translated name directly.
                    String label = readingLabel(custom);
                    pidsList.add(new SensorSpec(
                            id,
                            label,
                            custom.unit,
                            custom.min,
                            custom.max,
                            custom.dataLength,
                            custom.name,
                            new ListMapper(pid, 0)
                    ));
                }
            }
            i = i + 1;
        }
        ProfileRepository.readings = pidsList;
        ProfileRepository.readingsById = mapById;
    }

    public static List enabledReadings() {
        Set disabled = ProfileRepository.disabledKeys;
        // With nothing disabled, the shared list itself is returned rather than a copy, so callers
        // must not modify it.
        if (disabled.isEmpty()) {
            return (List) ProfileRepository.readings;
        }
        Object all = ProfileRepository.readings;
        Collection result = new ArrayList();

        Iterator it = ((Iterable) all).iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            SensorSpec spec = (SensorSpec) obj;
            CustomPidDefinition def = (CustomPidDefinition) ((Map) ProfileRepository.readingsById).get(spec.pid);
            // A reading with no definition in readingsById is always kept; otherwise it is dropped
            // when its readingKey is in disabledKeys.
            boolean keep = def != null ? !disabled.contains(readingKey(def)) : true;
            if (keep) {
                result.add(obj);
            }
        }
        return (List) result;
    }

    public static List allReadings() {
        return (List) ProfileRepository.readings;
    }

    public static String readingLabel(CustomPidDefinition def) {
        Intrinsics.checkNotNullParameter(def, "def");
        // Unnamed readings get a fallback built from the command, in English when
        // Translator.translationEnabled is set and in Arabic otherwise.
        if (isUnnamed(def)) {
            boolean isEnglish = Translator.translationEnabled;
            return TextFormatter.concat(Translator.translationEnabled ? "Unnamed reading " : "قراءة غير مسماة ", def.command);
        } else {
            boolean isEnglish = Translator.translationEnabled;
            return Translator.translateName(def.name);
        }
    }

    /**
     * Returns null for an id absent from the current map.
     */
    public static CustomPidDefinition findById(int pid) {
        return (CustomPidDefinition) ((Map) ProfileRepository.readingsById).get(pid);
    }

    /**
     * Key matched against disabledKeys: the trimmed, upper-cased header, then "|", then the
     * command with every space removed, trimmed and upper-cased in the US locale. A command "01
     * 0c" contributes "010C".
     */
    public static String readingKey(CustomPidDefinition def) {
        String header = StringsKt.trim(def.header).toString();
        Locale locale = Locale.US;
        String upper = TextFormatter.toUpperCaseChecked(locale, "US", header, locale, "toUpperCase(...)");
        String cmd = StringsKt.trim(StringsKt.replace(def.command, " ", "", false)).toString().toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(cmd, "toUpperCase(...)");
        return TextFormatter.concat3(upper, "|", cmd);
    }

    /**
     * A name that is blank, or equals header plus one space plus command, counts as unnamed.
     * Header "7E0", command "010C" and name "7E0 010C" match; "7e0 010C" does not, because equals
     * is case-sensitive.
     */
    public static boolean isUnnamed(CustomPidDefinition def) {
        Intrinsics.checkNotNullParameter(def, "def");
        String name = def.name;
        return StringsKt.isBlank(name) || name.equals(def.header + " " + def.command);
    }
}
