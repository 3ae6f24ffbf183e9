/*
 * Turns the app's preferences and alert sound files into one UTF-8 JSON backup, checks such a
 * backup, and writes a checked backup back to the device. buildBackup reads the preferences and
 * the alert-sounds folder. parseBackup checks the app marker, schema, counts, types and sizes, and
 * touches no device state; its PreparedSettings result is what restoreBackup takes in. buildBackup
 * and parseBackup skip the same device-local keys, accept the same sound file name pattern and
 * apply the same 20 MiB and 32 MiB caps. Checked exceptions leave all three unchecked, through
 * sneakyThrow or org.json's own throws.
 */
package app.core;

import app.obd.ui.PreparedSettings;
import app.obd.ui.VehicleProfiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;
import math.MathUtils;
import ranges.IndexIterator;
import ranges.IndexRange;
import util.HashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BackupFilesKt {
    // Limits: 20 MiB of alert sounds in total, 32 MiB for the whole backup document.
    public static final byte[] buildBackup(Context context) {
        // The whole body sits in try so that a checked JSONException from put is rethrown
        // unchanged through sneakyThrow.
        try {
            Intrinsics.checkNotNullParameter(context, "c");
            JSONObject preferences = new JSONObject();
            Map<String, ?> all = VehicleProfiles.getPrefs(context).getAll();
            Intrinsics.checkNotNullExpressionValue(all, "getAll(...)");
            Iterator it = all.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // reconnectProfile and keys starting with single-widget- or widget-cache are never
                // exported, and parseBackup skips the same keys, so these values stay on the
                // device.
                if (!Intrinsics.areEqual(key, "reconnectProfile") && !StringsKt.startsWith(key, "single-widget-", false) && !StringsKt.startsWith(key, "widget-cache", false)) {
                    // Each entry is stored as {"type", "value"} so parseBackup can rebuild the
                    // exact SharedPreferences type. Any value that is not Boolean, Integer, Long,
                    // Float or Set is tagged "string".
                    JSONObject typedValue = new JSONObject().put("type", value instanceof Boolean ? "boolean" : value instanceof Integer ? "int" : value instanceof Long ? "long" : value instanceof Float ? "float" : value instanceof Set ? "set" : "string");
                    if (value instanceof Set) {
                        // A Set is copied into a list and wrapped in a JSONArray so that it
                        // serializes as a JSON array; parseBackup reads it back with getJSONArray.
                        value = new JSONArray(CollectionsKt.toList((Iterable) value));
                    }
                    preferences.put(key, typedValue.put("value", value));
                }
            }
            JSONObject sounds = new JSONObject();
            // listFiles returns null when the folder is missing or cannot be listed, and the
            // backup then carries an empty sounds object.
            File[] soundFiles = new File(context.getFilesDir(), "alert-sounds").listFiles();
            if (soundFiles != null) {
                ArrayList matchingFiles = new ArrayList();
                for (File file : soundFiles) {
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    // Only plain files named with letters, digits and hyphens plus ".audio" are
                    // exported. Staged ".restore" and ".previous" files left by restoreBackup do
                    // not match, and parseBackup enforces the same pattern.
                    Pattern pattern = Pattern.compile("[a-zA-Z0-9-]+\\.audio");
                    Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                    if (file.isFile() && pattern.matcher(name).matches()) {
                        matchingFiles.add(file);
                    }
                }
                Iterator fileIterator = matchingFiles.iterator();
                long totalLength = 0;
                while (fileIterator.hasNext()) {
                    File soundFile = (File) fileIterator.next();
                    totalLength += soundFile.length();
                    // The running total is checked before each file is read. With files of 15 MiB
                    // and 6 MiB the total reaches 21 MiB, above 20971520 (20 MiB), so the second
                    // file is never loaded.
                    if (totalLength > 20971520) {
                        throw new IllegalArgumentException("أصوات النسخة أكبر من 20 ميجابايت");
                    }
                    // Flag 2 is Base64.NO_WRAP, which keeps each encoded sound on a single line
                    // inside the JSON string.
                    sounds.put(soundFile.getName(), Base64.encodeToString(FilesKt.readBytes(soundFile), 2));
                }
            }
            // parseBackup checks only the app and schema markers; it never reads version or
            // createdAt.
            String json = new JSONObject().put("app", "AutoLink").put("schema", 1).put("version", "0.24.0").put("createdAt", System.currentTimeMillis()).put("preferences", preferences).put("sounds", sounds).toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            byte[] bytes = json.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            // parseBackup applies the same 32 MiB cap (33554432). 20 MiB of sounds grows to about
            // 26.7 MiB as Base64, which leaves room for the preferences.
            boolean withinLimit = bytes.length <= 33554432;
            if (!withinLimit) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            return bytes;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Everything is checked before anything is returned, so restoreBackup only ever gets a
     * PreparedSettings that passed every test here. Any failure throws and leaves the device
     * untouched.
     */
    public static final PreparedSettings parseBackup(byte[] data) {
        try {
            Object value;
            // The size is checked before decoding, so input above 32 MiB is never turned into a
            // String or parsed.
            boolean withinLimit = data.length <= 33554432;
            if (!withinLimit) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            JSONObject backup = new JSONObject(new String(data, Charsets.UTF_8));
            // optString returns "" and optInt returns 0 when a field is missing, so a backup
            // without these markers fails this test.
            if (!Intrinsics.areEqual(backup.optString("app"), "AutoLink") || backup.optInt("schema") != 1) {
                throw new IllegalArgumentException("ليست نسخة DriveDeck مدعومة");
            }
            JSONObject preferencesJson = backup.getJSONObject("preferences");
            int count = preferencesJson.length();
            // An empty preferences object is rejected, and so is one with more than 10000 entries.
            boolean countInRange = 1 <= count && count <= 10000;
            if (!countInRange) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            LinkedHashMap preferences = new LinkedHashMap();
            Iterator<String> keys = preferencesJson.keys();
            Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
            while (true) {
                if (!keys.hasNext()) {
                    break;
                }
                String key = keys.next();
                int keyLength = key.length();
                // A single key longer than 200 characters rejects the whole backup.
                boolean keyLengthOk = keyLength <= 200;
                if (!keyLengthOk) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                // Excluded keys are skipped silently rather than rejected, so their entries are
                // never type-checked.
                if (!Intrinsics.areEqual(key, "reconnectProfile") && !StringsKt.startsWith(key, "single-widget-", false) && !StringsKt.startsWith(key, "widget-cache", false)) {
                    JSONObject setting = preferencesJson.getJSONObject(key);
                    String type = setting.getString("type");
                    // Every known type calls a getter that throws if "value" is missing or cannot
                    // be converted. An unknown type tag throws IllegalStateException.
                    switch (type) {
                        case "boolean":
                            value = Boolean.valueOf(setting.getBoolean("value"));
                            preferences.put(key, value);
                            break;
                        case "int":
                            value = Integer.valueOf(setting.getInt("value"));
                            preferences.put(key, value);
                            break;
                        case "long":
                            value = Long.valueOf(setting.getLong("value"));
                            preferences.put(key, value);
                            break;
                        case "float":
                            // The value is read as a double and narrowed to float. A number beyond
                            // the float range, such as 1e39, becomes Infinity, and that is
                            // rejected along with NaN.
                            float number = (float) setting.getDouble("value");
                            if (!Float.isInfinite(number) && !Float.isNaN(number)) {
                                preferences.put(key, Float.valueOf(number));
                                // continue goes on to the next key, the same as break would here.
                                continue;
                            } else {
                                throw new IllegalArgumentException("Failed requirement.".toString());
                            }
                        case "string":
                            value = setting.getString("value");
                            preferences.put(key, value);
                            break;
                        case "set":
                            JSONArray array = setting.getJSONArray("value");
                            // Each array element is read with getString, and toSet merges
                            // duplicate strings.
                            IndexRange indices = MathUtils.range(0, array.length());
                            int size = CollectionsKt.collectionSizeOrDefault(indices, 10);
                            ArrayList items = new ArrayList(size);
                            Iterator indexIterator = indices.iterator();
                            while (((IndexIterator) indexIterator).hasMore) {
                                items.add(array.getString(((IndexIterator) indexIterator).nextIndex()));
                            }
                            preferences.put(key, CollectionsKt.toSet(items));
                            break;
                        default:
                            throw new IllegalStateException("نوع إعداد غير مدعوم");
                    }
                }
            }
            // vehicleProfiles must be present and must be a string that holds a JSON array;
            // without it the backup is refused.
            Object profiles = preferences.get("vehicleProfiles");
            String profilesJson = profiles instanceof String ? (String) profiles : null;
            if (profilesJson == null) {
                throw new IllegalStateException("بيانات السيارات مفقودة");
            }
            JSONArray vehicles = new JSONArray(profilesJson);
            int vehicleCount = vehicles.length();
            // At most 500 vehicles are allowed. The lower bound cannot fail, because length() is
            // never negative.
            boolean vehicleCountOk = vehicleCount >= 0 && vehicleCount <= 500;
            if (!vehicleCountOk) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            int total = vehicles.length();
            for (int i = 0; i < total; i++) {
                JSONObject vehicle = vehicles.getJSONObject(i);
                // getString throws if a vehicle has no id, and a blank id is rejected as well.
                String id = vehicle.getString("id");
                Intrinsics.checkNotNullExpressionValue(id, "getString(...)");
                boolean isBlank = StringsKt.isBlank(id);
                boolean hasId = !isBlank;
                if (!hasId) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                JSONArray dashboards = vehicle.optJSONArray("dashboards");
                // A vehicle without a dashboards array counts as 0 dashboards; more than 200
                // rejects the backup.
                int dashboardCount = dashboards != null ? dashboards.length() : 0;
                boolean dashboardCountOk = dashboardCount <= 200;
                if (!dashboardCountOk) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
            }
            LinkedHashMap sounds = new LinkedHashMap();
            // The sounds object is optional; when it is missing, the result has an empty sound
            // map.
            JSONObject soundsJson = backup.optJSONObject("sounds");
            if (soundsJson == null) {
                soundsJson = new JSONObject();
            }
            Iterator<String> soundNames = soundsJson.keys();
            Intrinsics.checkNotNullExpressionValue(soundNames, "keys(...)");
            long totalLength = 0;
            while (soundNames.hasNext()) {
                String name = soundNames.next();
                Intrinsics.checkNotNull(name);
                Pattern pattern = Pattern.compile("[a-zA-Z0-9-]+\\.audio");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                // The name pattern matches no path separators or leading dots, so each sound name
                // that restoreBackup joins to the alert-sounds folder stays a plain file name in
                // that folder.
                if (!pattern.matcher(name).matches()) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                // Flag 0 is Base64.DEFAULT. Malformed Base64 makes decode throw
                // IllegalArgumentException.
                byte[] decoded = Base64.decode(soundsJson.getString(name), 0);
                boolean sizeOk = decoded.length <= 20971520;
                if (!sizeOk) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                // The running total is kept as a long and is updated only after the 20 MiB check
                // passes, the same cap buildBackup uses.
                long newTotal = totalLength + decoded.length;
                boolean totalOk = newTotal <= 20971520;
                if (!totalOk) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                sounds.put(name, decoded);
                totalLength = newTotal;
            }
            return new PreparedSettings(preferences, sounds);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Sound files are first written as ".restore" copies, then swapped in; replaced files are kept as ".previous".
    public static final void restoreBackup(Context context, PreparedSettings backup) {
        // All sounds are written as ".restore" copies before any existing file is renamed, so a
        // failed write leaves the current sounds untouched.
        Intrinsics.checkNotNullParameter(context, "c");
        File soundsDir = new File(context.getFilesDir(), "alert-sounds");
        // mkdirs creates the alert-sounds folder when it is missing, so the staged writes that
        // follow have a folder to go into.
        soundsDir.mkdirs();
        Map<String, byte[]> sounds = backup.sounds;
        for (Map.Entry<String, byte[]> entry : sounds.entrySet()) {
            FilesKt.writeBytes(new File(soundsDir, HashUtils.concat(entry.getKey(), ".restore")), entry.getValue());
        }
        for (Map.Entry<String, byte[]> entry : sounds.entrySet()) {
            String key = entry.getKey();
            File target = new File(soundsDir, key);
            File staged = new File(soundsDir, HashUtils.concat(key, ".restore"));
            // An older ".previous" copy is deleted first so that the rename has a free
            // destination. Only the most recent replaced version of each sound is kept.
            if (target.exists()) {
                File previous = new File(soundsDir, HashUtils.concat(key, ".previous"));
                if (previous.exists()) {
                    previous.delete();
                }
                boolean movedAway = target.renameTo(previous);
                if (!movedAway) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
            }
            // If a swap fails, the method throws, and the sounds handled before it stay swapped
            // while the rest remain as ".restore" files.
            boolean restored = staged.renameTo(target);
            if (!restored) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
        }
        SharedPreferences.Editor editor = VehicleProfiles.getPrefs(context).edit();
        // clear() drops every current key first. Keys missing from the backup, including the ones
        // buildBackup excludes, do not survive the restore.
        editor.clear();
        Map<String, Object> preferences = backup.preferences;
        for (Map.Entry<String, Object> entry : preferences.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Integer) {
                editor.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Long) {
                editor.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Float) {
                editor.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Set) {
                // Only String members are kept, because putStringSet accepts only strings.
                ArrayList strings = new ArrayList();
                for (Object item : (Iterable) value) {
                    if (item instanceof String) {
                        strings.add(item);
                    }
                }
                editor.putStringSet(key, CollectionsKt.toSet(strings));
            }
        }
        // Removing reconnectProfile and resetting permissionsOnboarding08 happen in the same edit
        // as the restored values. commit writes synchronously and returns false on failure. The
        // sounds have already been swapped by this point.
        boolean committed = editor.remove("reconnectProfile").putBoolean("permissionsOnboarding08", false).commit();
        if (!committed) {
            throw new IllegalArgumentException("تعذر حفظ الاستعادة");
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased at runtime, so the original throwable is rethrown unchanged.
        // The RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the
        // method never returns.
        throw (T) thrown;
    }
}
