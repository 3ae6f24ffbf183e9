package app.obd.ui;

import android.content.Context;

import com.meldarel.obd.MainActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

import app.core.ReportParser;
import app.core.SettingsCodec;
import kotlin.collections.EmptyList;

public abstract class CodingStore {
    /**
     * Each entry is built the same way as the index range in packBytes. Most span 256 identifiers
     * (256–511), and the last spans 80 (61856–61935).
     */
    public static final List blockRanges = CollectionsKt.listOf(new y1.d_2[]{new y1.d_2(256, 511, 1), new y1.d_2(512, 767, 1), new y1.d_2(1536, 1791, 1), new y1.d_2(2304, 2559, 1), new y1.d_2(53248, 53503, 1), new y1.d_2(56576, 56831, 1), new y1.d_2(61856, 61935, 1)});

    // Packs the bytes at indices from..to (inclusive) into a big-endian long.
    public static final long packBytes(int from, int to, List list) {
        // Starts at 0, so each byte shifts in from the right. Indices 0..1 holding 0x12 and 0x34
        // give 0x1234. Past eight bytes, the earliest bytes shift out of the long.
        long packed = 0;
        y1.c it = new y1.d_2(from, to, 1).iterator();
        while (it.c) {
            // Masking with 255 keeps a negative stored byte from sign-extending over the bits
            // already packed.
            packed = ((Number) list.get(it.a())).intValue() & 255 | (packed << 8);
        }
        return packed;
    }

    /**
     * Writes the car header fields plus every stored value to coding-learn-before.json in the app
     * files directory.
     */
    public static final void saveBeforeSnapshot(MainActivity mainActivity, VehicleSnapshot carInfo) {
        try {
            File file = new File(mainActivity.getFilesDir(), "coding-learn-before.json");
            JSONObject snapshot = new JSONObject().put("header", carInfo.header).put("brand", carInfo.brand).put("model", carInfo.model).put("year", carInfo.year).put("vin", carInfo.vin).put("unit", carInfo.unit).put("time", carInfo.time);
            JSONObject values = new JSONObject();
            // Copying into a TreeMap visits the values in ascending identifier order.
            for (Object item : new TreeMap(carInfo.values).entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                int did = ((Number) entry.getKey()).intValue();
                List bytes = (List) entry.getValue();
                List labels = VehicleInfo.infoLabels;
                String hex = VehicleInfo.toHexString(bytes);
                Locale locale = Locale.US;
                // Keys are four uppercase hex digits, so 61856 becomes "F1A0".
                String key = String.format(locale, "%04X", Arrays.copyOf(new Object[]{Integer.valueOf(did)}, 1));
                values.put(key, StringsKt.replace(hex, " ", "", false));
            }
            JSONObject withValues = snapshot.put("values", values);
            String json = withValues.toString();
            s1.k_2.g(file, json);
        } catch (Throwable thrown) {
            // JSON and file failures reach the caller as the original exception, unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null when the file is absent, or when reading or parsing throws any Exception.
     */
    public static final VehicleSnapshot loadBeforeSnapshot(MainActivity mainActivity) {
        try {
            File file = new File(mainActivity.getFilesDir(), "coding-learn-before.json");
            if (!file.exists()) {
                file = null;
            }
            if (file != null) {
                return ReportParser.parseReport(new JSONObject(s1.k_2.e(file)));
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Never returns null. A missing file, a read or parse failure, or a null parse result all give
     * the empty list.
     */
    public static final List loadLearned(Context context) {
        List learned = EmptyList.INSTANCE;
        try {
            File file = new File(context.getFilesDir(), "coding-learned.json");
            List list = null;
            if (!file.exists()) {
                file = null;
            }
            if (file != null) {
                list = SettingsCodec.parseDefinitions(s1.k_2.e(file));
            }
            if (list != null) {
                learned = list;
            }
        } catch (Exception unused) {
        }
        return learned;
    }

    /**
     * Output is indented by two spaces. The identifier is written as four-digit uppercase hex, and
     * the mask as unpadded hex (255 becomes "FF").
     */
    public static final String definitionsToJson(List list) {
        try {
            JSONObject root = new JSONObject();
            JSONArray definitions = new JSONArray();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Definition definition = (Definition) it.next();
                JSONObject base = new JSONObject().put("id", definition.id).put("ar", definition.ar).put("en", definition.en).put("brand", definition.brand).put("model", definition.model).put("header", definition.header);
                Locale locale = Locale.US;
                JSONObject entry = base.put("did", String.format(locale, "%04X", Arrays.copyOf(new Object[]{definition.did}, 1))).put("byte", definition.byteIndex).put("length", definition.length);
                Number mask = definition.mask;
                // A definition without a mask gets no "mask" key at all.
                if (mask != null) {
                    entry.put("mask", String.format(locale, "%X", Arrays.copyOf(new Object[]{Long.valueOf(mask.longValue())}, 1)));
                }
                JSONArray options = new JSONArray();
                for (ChoiceOption choiceOption : (List<ChoiceOption>) definition.options) {
                    options.put(new JSONObject().put("raw", choiceOption.rawValue).put("ar", choiceOption.arabicLabel).put("en", choiceOption.englishLabel));
                }
                // JSONObject.put with a null value stores nothing, so a null note or source leaves
                // its key out.
                JSONObject full = entry.put("options", options).put("note", definition.note).put("source", definition.source);
                definitions.put(full);
            }
            return root.put("definitions", definitions).toString(2);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable is rethrown unchanged. The return type lets callers
        // write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
