/*
 * Decodes and edits numeric fields packed inside a list of bytes, as described by Definition
 * records parsed from JSON. parseDefinitions builds the definitions. readValue extracts a field as
 * an unsigned big-endian number narrowed by an optional mask. formatValue turns that number into
 * an option label or a scaled number with its unit. writeValue builds an updated byte list after
 * checking the new raw value against the field width, the options and min/max, and it relies on
 * readValue to confirm the field fits. toBitFlags gives a per-bit view of the same bytes.
 */
package app.core;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.collections.ListUtils2;
import app.math.MathUtils;
import app.obd.ui.ChoiceOption;
import app.obd.ui.Definition;
import app.ranges.IntRangeIterator;
import app.ranges.StepRange;
import kotlin.text.StringsKt;
import text.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SettingsCodec {
    // Expands every byte into eight "byte.bit" flags, most significant bit first.
    public static ArrayList toBitFlags(List bytes) {
        ArrayList flags = new ArrayList<>();
        Iterator iterator = bytes.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            int nextIndex = index + 1;
            int value = ((Number) element).intValue();
            // Walks bits 7 down to 0. For example, byte index 2 holding 0x81 yields ("2.7", true),
            // six false pairs, and then ("2.0", true).
            StepRange bits = new StepRange(7, 0, -1);
            ArrayList byteFlags = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bits, 10));
            Iterator bitIterator = bits.iterator();
            while (((IntRangeIterator) bitIterator).hasNext) {
                int bit = ((IntRangeIterator) bitIterator).nextInt();
                String label = String.format(Locale.US, "%d.%d", index, bit);
                boolean set = true;
                // Shifts the tested bit down to position 0. Only bits 0 to 7 of each element are
                // ever examined.
                if ((value >> bit & 1) != 1) {
                    set = false;
                }
                Boolean flag = set;
                byteFlags.add(new Pair(label, flag));
            }
            CollectionsKt.addAll(flags, byteFlags);
            index = nextIndex;
        }
        return flags;
    }

    // Returns a copy of the bytes with the value written into the definition's field,
    // or null when the value is out of range or not one of the listed options.
    public static ArrayList writeValue(List bytes, Definition definition, long value) {
        long current = 0L;
        // Negative values skip every check and fall through to the final null.
        if (value >= 0L) {
            Long mask = definition.mask;
            int length = definition.length;
            long maxValue;
            if (mask != null) {
                long maskBits = mask.longValue();
                // With a mask, the limit is the mask shifted down to bit 0: mask 0x3C gives 0x0F =
                // 15. Without a mask it is the full field width: length 2 gives 0xFFFF.
                maxValue = maskBits >>> Long.numberOfTrailingZeros(maskBits);
            } else {
                maxValue = (1L << length * 8) - 1L;
            }
            // A null from readValue means the field lies outside the byte list or has an
            // unsupported length, so nothing is written.
            if (value <= maxValue && readValue(bytes, definition) != null) {
                List options = definition.options;
                if (!options.isEmpty()) {
                    Iterator iterator = options.iterator();
                    // When options exist, the value must equal some option's rawValue. The loop
                    // returns null once the iterator runs out without a match.
                    do {
                        if (!iterator.hasNext()) {
                            return null;
                        }
                    } while (((ChoiceOption) iterator.next()).rawValue != value);
                }
                if (options.isEmpty()) {
                    // Only option-free fields are range-checked, and the check uses the scaled
                    // value with a 1e-9 tolerance. With scale 0.5, offset 10 and max 20, raw 20
                    // (scaled 20.0) passes and raw 21 (scaled 20.5) returns null.
                    double scaled = value * definition.scale + definition.offset;
                    Double min = definition.min;
                    if (min != null && scaled < min - 1e-09) {
                        return null;
                    }
                    Double max = definition.max;
                    if (max != null && scaled > max + 1e-09) {
                        return null;
                    }
                }
                int byteIndex = definition.byteIndex;
                for (int i = 0; i < length; i++) {
                    // The current field is reassembled big-endian; it is only used when a mask has
                    // to preserve the neighbouring bits.
                    current = current << 8 | ((Number) bytes.get(byteIndex + i)).intValue() & 0xffL;
                }
                if (mask != null) {
                    // With mask 0x3C, value 5 and current 0xC3: 5 << 2 gives 0x14, which stays
                    // 0x14 under the mask; 0xC3 & ~0x3C gives 0xC3; the combined result is 0xD7.
                    long maskBits = mask.longValue();
                    // keep the bits outside the mask untouched
                    value = value << Long.numberOfTrailingZeros(maskBits) & maskBits | current & ~maskBits;
                }
                ArrayList updated = ListUtils2.toMutableList(bytes);
                for (int i = 0; i < length; i++) {
                    // Stores the most significant byte at byteIndex. For example, length 2 and
                    // value 0x1234 write 18 and then 52.
                    updated.set(byteIndex + i, (int) (value >>> (length - 1 - i) * 8 & 0xffL));
                }
                return updated;
            }
        }
        return null;
    }

    public static List parseDefinitions(String json) {
        EmptyList empty = EmptyList.INSTANCE;
        try {
            // Malformed JSON or any other exception in this block lands in the catch and yields
            // the empty list. A missing "definitions" array is treated as an empty one.
            JSONArray definitions = new JSONObject(json).optJSONArray("definitions");
            if (definitions == null) {
                definitions = new JSONArray();
            }
            StepRange indices = MathUtils.rangeUntil(0, definitions.length());
            ArrayList parsed = new ArrayList<>();
            Iterator iterator = indices.iterator();
            while (((IntRangeIterator) iterator).hasNext) {
                JSONObject object = definitions.optJSONObject(((IntRangeIterator) iterator).nextInt());
                if (object == null) {
                    continue;
                }
                // did is read as hexadecimal after trimming, so " 1a2b " becomes 6699. An entry
                // whose did does not parse is skipped.
                Integer did = StringsKt.toIntOrNull(StringUtils.trim(object.optString("did")).toString(), 16);
                if (did == null) {
                    continue;
                }
                int didValue = did;
                Locale locale = Locale.US;
                String header = StringUtils.trim(object.optString("header")).toString().toUpperCase(locale);
                // The header is upper-cased before matching, so it must be exactly 3 or 8 hex
                // digits; "7e0" passes as "7E0".
                Pattern headerPattern = Pattern.compile("[0-9A-F]{3}|[0-9A-F]{8}");
                if (!headerPattern.matcher(header).matches()) {
                    continue;
                }
                // An entry is kept only if at least one of its two names is non-blank.
                if (StringsKt.isBlank(object.optString("ar")) && StringsKt.isBlank(object.optString("en"))) {
                    continue;
                }
                // A leading 0x or 0X is stripped. A blank, non-hex, too-large-for-a-long or
                // non-positive mask leaves the field without a mask.
                String maskText = StringsKt.removePrefix(StringsKt.removePrefix(StringUtils.trim(object.optString("mask")).toString(), "0x"), "0X");
                if (StringsKt.isBlank(maskText)) {
                    maskText = null;
                }
                Long mask;
                if (maskText == null || (mask = StringsKt.toLongOrNull(maskText, 16)) == null
                        || mask.longValue() <= 0L) {
                    mask = null;
                }
                JSONArray optionArray = object.optJSONArray("options");
                ArrayList options;
                if (optionArray != null) {
                    StepRange optionIndices = MathUtils.rangeUntil(0, optionArray.length());
                    options = new ArrayList<>();
                    Iterator optionIterator = optionIndices.iterator();
                    while (((IntRangeIterator) optionIterator).hasNext) {
                        JSONObject optionObject = optionArray.optJSONObject(((IntRangeIterator) optionIterator).nextInt());
                        ChoiceOption choiceOption;
                        if (optionObject != null) {
                            // Non-object entries in options are dropped. A missing "raw" reads as
                            // 0 through optLong.
                            choiceOption = new ChoiceOption(optionObject.optLong("raw"), optionObject.optString("ar"),
                                    optionObject.optString("en"));
                        } else {
                            choiceOption = null;
                        }
                        if (choiceOption != null) {
                            options.add(choiceOption);
                        }
                    }
                } else {
                    options = null;
                }
                // A missing options array becomes an empty list, so a definition built here never
                // carries null options.
                List optionList = options == null ? empty : options;
                String id = object.optString("id");
                if (StringsKt.isBlank(id)) {
                    // The generated id joins the header, did as four hex digits and the byte
                    // index. For example, 7E0, 0x1A2B and byte 3 give "7E0-1A2B-3".
                    id = String.format(Locale.US, "%s-%04X-%d", header, did, object.optInt("byte"));
                }
                String arabicName = object.optString("ar");
                String englishName = object.optString("en");
                String brand = object.optString("brand");
                String model = object.optString("model");
                int byteIndex = object.optInt("byte", 0);
                int length = object.optInt("length", 1);
                double scale = object.optDouble("scale", 1.0);
                double offset = object.optDouble("offset", 0.0);
                String unit = object.optString("unit");
                // min and max stay null when their keys are absent. A present but non-numeric
                // value becomes NaN through optDouble.
                Double min = object.has("min") ? Double.valueOf(object.optDouble("min")) : null;
                Double max = object.has("max") ? Double.valueOf(object.optDouble("max")) : null;
                String note = object.optString("note");
                String source = object.optString("source");
                Definition definition = new Definition(id, arabicName, englishName, brand, model, header, didValue,
                        byteIndex, length, mask, scale, offset, unit, min, max, optionList, note, source);
                parsed.add(definition);
            }
            ArrayList valid = new ArrayList<>();
            for (Object item : parsed) {
                Definition definition = (Definition) item;
                int length = definition.length;
                // Keeps only lengths 1 to 4 with a non-negative byte index, which are the same
                // bounds readValue enforces.
                if (1 <= length && length < 5 && definition.byteIndex >= 0) {
                    valid.add(item);
                }
            }
            return valid;
        } catch (Exception e) {
            return empty;
        }
    }

    // Reads the big-endian field of the definition, shifted down by its mask; null if it doesn't fit.
    public static Long readValue(List bytes, Definition definition) {
        int byteIndex = definition.byteIndex;
        if (byteIndex >= 0) {
            int length = definition.length;
            // Capping the length at 4 keeps the assembled value within 32 bits, so the shifts
            // cannot overflow a long.
            if (byteIndex + length <= bytes.size() && 1 <= length && length < 5) {
                long value = 0L;
                for (int i = 0; i < length; i++) {
                    value = value << 8 | ((Number) bytes.get(byteIndex + i)).intValue() & 0xffL;
                }
                Long mask = definition.mask;
                if (mask != null) {
                    long maskBits = mask.longValue();
                    // For byteIndex 1 and length 2 over [0x10, 0xAB, 0xCD], the raw value is
                    // 0xABCD. With mask 0x0FF0 it becomes 0x0BC0 >>> 4 = 0xBC.
                    value = (value & maskBits) >>> Long.numberOfTrailingZeros(maskBits);
                }
                return value;
            }
        }
        return null;
    }

    public static String formatValue(List bytes, Definition definition, boolean english) {
        Long raw = readValue(bytes, definition);
        if (raw == null) {
            return null;
        }
        long rawValue = raw;
        List options = definition.options;
        ChoiceOption match = null;
        // The first option whose rawValue equals the field value is used.
        for (Object item : options) {
            if (((ChoiceOption) item).rawValue == rawValue) {
                match = (ChoiceOption) item;
                break;
            }
        }
        if (match != null) {
            String arabicLabel = match.arabicLabel;
            String englishLabel = match.englishLabel;
            // In English mode the English label is used unless it is blank. In Arabic mode the
            // Arabic label is used unless it is blank. In both modes the other label serves as the
            // fallback.
            return (english ? !StringsKt.isBlank(englishLabel) : StringsKt.isBlank(arabicLabel))
                    ? englishLabel : arabicLabel;
        }
        if (!options.isEmpty()) {
            // A value missing from a non-empty option list shows the raw number, so 7 gives
            // "unknown setting 7".
            return (english ? "unknown setting " : "إعداد غير معروف ") + rawValue;
        }
        double scale = definition.scale;
        double offset = definition.offset;
        // Raw 130 with scale 1 and offset -40 prints "90". Raw 10 with scale 0.25 and offset 0
        // formats as "2.50" and is trimmed to "2.5".
        double scaled = rawValue * scale + offset;
        // whole-number scaling prints an integer, otherwise up to two decimals without trailing zeros
        String number = scale == Math.rint(scale) && offset == Math.rint(offset)
                ? String.format(Locale.US, "%d", (long) scaled)
                : StringUtils.trimEnd(StringUtils.trimEnd(String.format(Locale.US, "%.2f", scaled), '0'), '.');
        // Trimming removes the trailing space when the unit is empty.
        return StringUtils.trim(number + " " + definition.unit).toString();
    }
}
