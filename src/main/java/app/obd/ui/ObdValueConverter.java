package app.obd.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import org.json.JSONObject;

/**
 * Each kind expects its own input type, so pairing a kind with the wrong input throws
 * ClassCastException.
 */
public final class ObdValueConverter implements u1.l_2 {

    public final int kind;

    public ObdValueConverter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b(Object obj) {
        try {
            // This orange marker is the default: case 0 keeps it for status 1, and case 1 keeps it
            // for every status but 2.
            String marker = "\ud83d\udfe0 ";
            Unit unit = Unit.INSTANCE;
            switch (kind) {
                case 0: {
                    HealthResult result = (HealthResult) obj;
                    // 0 green, 1 orange, 2 red, anything else white
                    int status = result.grade;
                    if (status != 0) {
                        if (status != 1) {
                            if (status != 2) {
                                marker = "\u26aa ";
                            } else {
                                marker = "\ud83d\udd34 ";
                            }
                        }
                    } else {
                        marker = "\ud83d\udfe2 ";
                    }
                    return marker + SensorTable.describe(result.pid) + ": " + result.reason;
                }
                case 1: {
                    HealthResult result = (HealthResult) obj;
                    // Only status 2 changes the marker here. Green and unknown statuses also show
                    // orange.
                    String prefix = result.grade == 2 ? "\ud83d\udd34 " : marker;
                    return prefix + SensorTable.describe(result.pid) + ": " + result.reason;
                }
                case 2: {
                    String str = (String) obj;
                    return StringsKt.toIntOrNull(str);
                }
                case 3:
                    return SensorTable.hexCode((Integer) obj);
                case 4:
                    // Worked example: raw 130 gives 90.0.
                    return ((Integer) obj).intValue() - 40.0;
                case 5:
                    // Worked example: raw 100 gives 27.0.
                    return ((Integer) obj).intValue() * 0.75 - 48;
                case 6: {
                    List list = (List) obj;
                    Integer value = (Integer) CollectionsKt.getOrNull(list, 0);
                    // A null from the lookup gives null instead of a number.
                    return value != null ? Double.valueOf(value.intValue()) : null;
                }
                case 7: {
                    List list = (List) obj;
                    Double result;
                    // Big-endian pair: [1, 44] gives 300.0. With fewer than two bytes the result
                    // is null.
                    if (list.size() >= 2) {
                        double high = ((Number) list.get(0)).doubleValue() * 256.0;
                        result = ((Number) list.get(1)).doubleValue() + high;
                    } else {
                        result = null;
                    }
                    return result;
                }
                case 8: {
                    List list = (List) obj;
                    Integer value = (Integer) CollectionsKt.getOrNull(list, 1);
                    return value != null ? Double.valueOf(value.intValue()) : null;
                }
                case 9: {
                    List list = (List) obj;
                    Double result;
                    // Uses bytes 2 and 3: [_, _, 11, 184] gives 3000.0. With fewer than four bytes
                    // the result is null.
                    if (list.size() >= 4) {
                        double high = ((Number) list.get(2)).doubleValue() * 256.0;
                        result = ((Number) list.get(3)).doubleValue() + high;
                    } else {
                        result = null;
                    }
                    return result;
                }
                case 10: {
                    Object[] args = new Object[1];
                    args[0] = (Byte) obj;
                    // Formats with the default locale. A negative byte still prints as two digits,
                    // e.g. -1 gives "ff".
                    return String.format("%02x", Arrays.copyOf(args, 1));
                }
                case 11: {
                    Object[] args = new Object[1];
                    args[0] = (Byte) obj;
                    return String.format("%02x", Arrays.copyOf(args, 1));
                }
                case 12: {
                    Object[] args = new Object[1];
                    int value = (Integer) obj;
                    Locale locale = Locale.US;
                    // Masking to 0..255 keeps the output at two digits: -1 gives "FF".
                    args[0] = value & 0xff;
                    return String.format(locale, "%02X", Arrays.copyOf(args, 1));
                }
                case 13: {
                    SignedRecord entry = (SignedRecord) obj;
                    return entry.toLogLine().concat("\n");
                }
                case 14: {
                    Object[] args = new Object[1];
                    args[0] = (Byte) obj;
                    return String.format(Locale.US, "%02x", Arrays.copyOf(args, 1));
                }
                case 15: {
                    Object[] args = new Object[1];
                    args[0] = (Integer) obj;
                    // Unmasked, so 300 gives "12C" and -1 gives "FFFFFFFF".
                    return String.format(Locale.US, "%02X", Arrays.copyOf(args, 1));
                }
                case 16: {
                    Object[] args = new Object[1];
                    int value = (Integer) obj;
                    Locale locale = Locale.US;
                    args[0] = value & 0xff;
                    return String.format(locale, "%02X", Arrays.copyOf(args, 1));
                }
                case 17: {
                    JSONObject object = (JSONObject) obj;
                    // Mutates the given object in place; the return value carries nothing.
                    object.put("received", ConnectionHistory.seenKeys.size());
                    return unit;
                }
                case 18: {
                    JSONObject object = (JSONObject) obj;
                    JSONObject rejected = object.optJSONObject("customRejected");
                    if (rejected != null) {
                        // A missing profileDbId gives -1, so the key "-1" is removed.
                        rejected.remove(String.valueOf(object.optInt("profileDbId", -1)));
                    }
                    return unit;
                }
                case 19: {
                    JSONObject object = (JSONObject) obj;
                    object.put("demoAlerts", false);
                    return unit;
                }
                case 20: {
                    B1.e_2 match = (B1.e_2) obj;
                    return StringsKt.toDoubleOrNull(match.b());
                }
                case 21: {
                    Object[] args = new Object[1];
                    args[0] = (Byte) obj;
                    return String.format("%02x", Arrays.copyOf(args, 1));
                }
                case 22: {
                    List list = (List) obj;
                    int high = ((Number) list.get(0)).intValue() * 256;
                    // Worked example: [128, 0] is 32768, which gives 1.0.
                    return (((Number) list.get(1)).intValue() + high) / 32768.0;
                }
                case 23: {
                    List list = (List) obj;
                    int high = ((Number) list.get(0)).intValue() * 256;
                    // Worked example: [0, 100] gives 7.9.
                    return (((Number) list.get(1)).intValue() + high) * 0.079;
                }
                case 24: {
                    List list = (List) obj;
                    int high = ((Number) list.get(0)).intValue() * 256;
                    return (((Number) list.get(1)).intValue() + high) * 10.0;
                }
                case 25: {
                    List list = (List) obj;
                    // 128 gives 0.0, 0 gives -100.0 and 255 gives about 99.2.
                    return (((Number) list.get(0)).intValue() - 128) * 100.0 / 128;
                }
                case 26: {
                    List list = (List) obj;
                    // 255 gives 100.0 and 128 gives about 50.2.
                    return ((Number) list.get(0)).doubleValue() * 100.0 / 255;
                }
                case 27: {
                    List list = (List) obj;
                    int high = ((Number) list.get(0)).intValue() * 256;
                    // [128, 0] gives 0.0 and [0, 0] gives -8192.0.
                    return (((Number) list.get(1)).intValue() + high - 32768) / 4.0;
                }
                case 28: {
                    List list = (List) obj;
                    int high = ((Number) list.get(0)).intValue() * 256;
                    // [1, 244] is 500, which gives 10.0.
                    return (((Number) list.get(1)).intValue() + high) / 10.0 - 40;
                }
                default: {
                    List list = (List) obj;
                    // Same scaling as kind 26.
                    return ((Number) list.get(0)).doubleValue() * 100.0 / 255;
                }
            }
        } catch (Throwable thrown) {
            // The original exception reaches the caller unwrapped, including JSONException from
            // put.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (e.g. from JSONObject.put) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
