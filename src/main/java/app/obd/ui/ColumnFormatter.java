/*
 * Maps a raw value to a displayable result by a fixed index chosen at construction, through a
 * single switch in invoke. Indices 0 to 18 read unsigned values from a List of Numbers, where A is
 * element 0 and B element 1, and return a Double; two-byte cases need at least two elements. Other
 * indices format hex strings, build a GetBit text, return a constant SQL LIKE clause, parse a
 * number, normalize search text or format a timestamp. Indices 27, 28 and any unknown index return
 * NaN. Passing an input of the wrong type for the index fails with a ClassCastException.
 */
package app.obd.ui;

import com.meldarel.obd.SubscribeActivity;
import com.meldarel.obd.VehicleToolsActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Value formatters picked by index; most decode a list of raw bytes into a number. */
public final class ColumnFormatter implements Function1<Object, Object> {
    /**
     * Selects the switch branch; set once and never changed.
     */
    public final int formulaIndex;

    public ColumnFormatter(int i) {
        this.formulaIndex = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.formulaIndex;
        Object transform = obj;
        switch (i) {
            case 0: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                // A minus 40, e.g. 130 gives 90.0; A of 0 gives the floor of -40.0.
                return ((Number) bytes.get(0)).doubleValue() - 40.0;
            }
            case 1: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                int high = ((Number) bytes.get(0)).intValue() * 256;
                // (256·A + B) / 20, e.g. [1, 244] gives 500 / 20 = 25.0.
                return (((Number) bytes.get(1)).intValue() + high) / 20.0;
            }
            case 2: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                // Centers A on 128 and scales to ±100: 160 gives 25.0, 0 gives -100.0, 255 gives
                // about 99.2.
                return (((Number) bytes.get(0)).intValue() - 128) * 100.0 / 128;
            }
            case 3: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                return (((Number) bytes.get(0)).intValue() - 128) * 100.0 / 128;
            }
            case 4: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                // A times 3, so 0..255 maps to 0..765.
                return ((Number) bytes.get(0)).doubleValue() * 3.0;
            }
            case 5: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                int high = ((Number) bytes.get(0)).intValue() * 256;
                // (256·A + B) / 100, e.g. [3, 232] gives 1000 / 100 = 10.0.
                return (((Number) bytes.get(1)).intValue() + high) / 100.0;
            }
            case 6: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                // A unchanged, returned as a double.
                return (double) ((Number) bytes.get(0)).intValue();
            }
            case 7: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                int high = ((Number) bytes.get(0)).intValue() * 256;
                // (256·A + B) / 4, e.g. [26, 248] gives 6904 / 4 = 1726.0.
                return (((Number) bytes.get(1)).intValue() + high) / 4.0;
            }
            case 8: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                return (double) ((Number) bytes.get(0)).intValue();
            }
            case 9: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                // Half of A minus 64, e.g. 200 gives 36.0 and 0 gives -64.0.
                return ((Number) bytes.get(0)).doubleValue() / 2.0 - 64;
            }
            case 10: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                return ((Number) bytes.get(0)).doubleValue() - 40.0;
            }
            case 11: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                // A as a percentage of 255: 255 gives 100.0, 128 about 50.2.
                return ((Number) bytes.get(0)).doubleValue() * 100.0 / 255;
            }
            case 12: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                int high = ((Number) bytes.get(0)).intValue() * 256;
                // Unscaled 16-bit value 256·A + B, e.g. [1, 0] gives 256.0.
                return (double) (((Number) bytes.get(1)).intValue() + high);
            }
            case 13: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                int high = ((Number) bytes.get(0)).intValue() * 256;
                return (double) (((Number) bytes.get(1)).intValue() + high);
            }
            case 14: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                return ((Number) bytes.get(0)).doubleValue() * 100.0 / 255;
            }
            case 15: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                return ((Number) bytes.get(0)).doubleValue() * 100.0 / 255;
            }
            case 16: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                int high = ((Number) bytes.get(0)).intValue() * 256;
                return (double) (((Number) bytes.get(1)).intValue() + high);
            }
            case 17: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                return (double) ((Number) bytes.get(0)).intValue();
            }
            case 18: {
                List bytes = (List) transform;
                Intrinsics.checkNotNullParameter(bytes, "it");
                int high = ((Number) bytes.get(0)).intValue() * 256;
                // (256·A + B) / 1000, e.g. [19, 136] gives 5000 / 1000 = 5.0.
                return (((Number) bytes.get(1)).intValue() + high) / 1000.0;
            }
            case 19: {
                Object[] args = new Object[1];
                Byte value = (Byte) transform;
                args[0] = value;
                value.byteValue();
                int defaultCode = SubscribeActivity.defaultCode;
                // Two-digit lowercase hex in the default locale; a negative byte is shown as its
                // unsigned form, so -1 gives "ff".
                return String.format("%02x", Arrays.copyOf(args, 1));
            }
            case 20: {
                B1.e_2 match = (B1.e_2) transform;
                Intrinsics.checkNotNullParameter(match, "it");
                // Elements 1 and 2 of the list from a() become "GetBit(x;y)", in that order.
                Object first = match.a().get(1);
                Object second = match.a().get(2);
                return "GetBit(" + first + ";" + second + ")";
            }
            case 21: {
                Object[] args = new Object[1];
                Integer value = (Integer) transform;
                args[0] = value;
                value.intValue();
                // Uppercase hex padded to at least two digits with Locale.US: 10 gives "0A", 300
                // gives "12C".
                return String.format(Locale.US, "%02X", Arrays.copyOf(args, 1));
            }
            case 22: {
                Object[] args = new Object[1];
                Byte value = (Byte) transform;
                args[0] = value;
                value.byteValue();
                return String.format("%02x", Arrays.copyOf(args, 1));
            }
            case 23:
                Intrinsics.checkNotNullParameter((String) transform, "it");
                // The input only has to be non-null; the clause is fixed and leaves one ? for the
                // caller to bind. IFNULL keeps a null description from turning the whole
                // concatenation into NULL.
                return "(brand || ' ' || name || ' ' || IFNULL(description,'')) LIKE ?";
            case 24: {
                B1.e_2 match = (B1.e_2) transform;
                Intrinsics.checkNotNullParameter(match, "it");
                // Returns null rather than throwing when element 1 is not a number.
                return StringsKt.toDoubleOrNull(match.a().get(1));
            }
            case 25: {
                String text = (String) transform;
                Intrinsics.checkNotNullParameter(text, "s");
                Locale locale = Locale.US;
                Intrinsics.checkNotNullExpressionValue(locale, "US");
                String lowerCase = text.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                Pattern nonAlphaNumeric = Pattern.compile("[^a-z0-9]+");
                Intrinsics.checkNotNullExpressionValue(nonAlphaNumeric, "compile(...)");
                // After lowercasing, each run of characters outside a-z and 0-9, non-ASCII letters
                // included, becomes one space: "Hello,  World!" gives "hello world " before the
                // trim.
                String replaceAll = nonAlphaNumeric.matcher(lowerCase).replaceAll(" ");
                Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
                return StringsKt.trim(replaceAll).toString();
            }
            case 26: {
                long millis = (Long) transform;
                int mode = VehicleToolsActivity.DEFAULT_KIND;
                SimpleDateFormat dateFormat;
                // English month names when translation is enabled; otherwise an Arabic (Egypt)
                // locale with the Latin-digit extension, so numbers stay 0-9.
                if (Translator.translationEnabled) {
                    Locale english = Locale.US;
                    Intrinsics.checkNotNullExpressionValue(english, "US");
                    dateFormat = new SimpleDateFormat("d MMM yyyy • h:mm a", english);
                } else {
                    Locale ar = Locale.forLanguageTag("ar-EG-u-nu-latn");
                    Intrinsics.checkNotNullExpressionValue(ar, "forLanguageTag(...)");
                    dateFormat = new SimpleDateFormat("d MMM yyyy • h:mm a", ar);
                }
                String dateTime = dateFormat.format(new Date(millis));
                Intrinsics.checkNotNullExpressionValue(dateTime, "format(...)");
                // Prefixes a bullet, e.g. "• 5 Mar 2024 • 3:07 PM" in the English format.
                return "• ".concat(dateTime);
            }
            case 27:
                Intrinsics.checkNotNullParameter((List) transform, "it");
                // These indices have no formula; the list is still required to be non-null.
                return Double.NaN;
            case 28:
                Intrinsics.checkNotNullParameter((List) transform, "it");
                return Double.NaN;
            default:
                Intrinsics.checkNotNullParameter((List) transform, "it");
                return Double.NaN;
        }
    }
}
