/*
 * Provides many small mappings behind one Function1, with kind choosing which one runs and what
 * type the argument must be. Kinds 0 to 7 decode lists of numeric bytes into a Double. Kinds 8 to
 * 19 and 24 to 28, plus the default, turn strings, bytes, codes, pairs and records into text or a
 * test result. Kinds 20 to 23 are setting-change callbacks with side effects that return Unit.
 * Passing the wrong argument type throws ClassCastException.
 */
package app.obd.ui;

import com.meldarel.obd.ObdService;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.SpacedTextFormatter;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import strings.Concat;

/**
 * Function whose mapping is selected by {@code kind}.
 */
public final class SensorValueMapper implements Function1 {

    /**
     * Fixed at construction. Kinds 0 to 28 have their own cases, and any other value formats an
     * Integer like kind 15.
     */
    public final int kind;

    public SensorValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object receiver1) {
        switch (kind) {
            case 0: {
                List<Number> list = (List) receiver1;
                // Scales a byte from 0–255 to 0–100 percent: 255 gives 100.0 and 128 gives about
                // 50.2.
                return (list.get(0)).doubleValue() * 100.0d / 255;
            }
            case 1: {
                List<Number> list = (List) receiver1;
                return (list.get(0)).doubleValue() * 100.0d / 255;
            }
            case 2: {
                List<Number> list = (List) receiver1;
                // Shifts by 125, so 0 gives -125.0 and 255 gives 130.0.
                return (list.get(0)).doubleValue() - 125.0d;
            }
            case 3: {
                List<Number> list = (List) receiver1;
                return (list.get(0)).doubleValue() - 125.0d;
            }
            case 4: {
                List<Number> list = (List) receiver1;
                // Joins two bytes into an unsigned 16-bit value: A=18, B=52 gives 4660.0. The list
                // needs at least two elements.
                return (double) (256 * (list.get(0)).intValue() + (list.get(1)).intValue());
            }
            case 5: {
                List<Number> list = (List) receiver1;
                // 200 gives 1.0.
                return (list.get(0)).doubleValue() / 200.0d;
            }
            case 6: {
                List<Number> list = (List) receiver1;
                int a = 256 * (list.get(0)).intValue();
                // Computes (256A+B)/32768: A=128, B=0 gives 1.0, and the maximum 65535 gives about
                // 2.0.
                return ((list.get(1)).intValue() + a) / 32768.0d;
            }
            case 7: {
                List<Number> list = (List) receiver1;
                int a = 256 * (list.get(0)).intValue();
                return ((list.get(1)).intValue() + a) / 32768.0d;
            }
            case 8: {
                String s = (String) receiver1;
                return !StringsKt.isBlank(s);
            }
            case 9: {
                String s = (String) receiver1;
                return SpacedTextFormatter.spaceOut(s);
            }
            case 10: {
                String s = (String) receiver1;
                return SpacedTextFormatter.spaceOut(s);
            }
            case 11: {
                String s = (String) receiver1;
                return SpacedTextFormatter.spaceOut(s);
            }
            case 12: {
                String s = (String) receiver1;
                return SpacedTextFormatter.spaceOut(s);
            }
            case 13: {
                Pair re = (Pair) receiver1;
                return (CharSequence) re.getSecond();
            }
            case 14: {
                // A negative byte formats unsigned, so -1 becomes "ff". No locale is passed, so
                // the default one is used.
                return String.format("%02x", new Object[] { (Byte) receiver1 });
            }
            case 15: {
                return SensorTable.hexCode((Integer) receiver1);
            }
            case 16: {
                return String.format("%02x", new Object[] { (Byte) receiver1 });
            }
            case 17: {
                ErrorCode errorCode = (ErrorCode) receiver1;
                return errorCode.formatCode();
            }
            case 18: {
                SensorSpec spec = (SensorSpec) receiver1;
                return spec.name;
            }
            case 19: {
                SensorSpec spec = (SensorSpec) receiver1;
                return spec.name;
            }
            case 20: {
                boolean boolValue = (Boolean) receiver1;
                // Writes a static flag, so the change is seen by everything that reads
                // ThemeManager.reduceMotion.
                ThemeManager.reduceMotion = boolValue;
                return Unit.INSTANCE;
            }
            case 21: {
                ((Boolean) receiver1).booleanValue();
                return Unit.INSTANCE;
            }
            case 22: {
                ((Boolean) receiver1).booleanValue();
                ObdService service = AppState.service;
                // AppState.service may be null, in which case nothing is refreshed.
                if (service != null) {
                    service.refreshProfile();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                ((Boolean) receiver1).booleanValue();
                ObdService service = AppState.service;
                if (service != null) {
                    service.refreshProfile();
                }
                return Unit.INSTANCE;
            }
            case 24: {
                String s = (String) receiver1;
                boolean en = Translator.translationEnabled;
                // Looks for a code such as "(P0301)" and takes the P-number inside it as group 1
                // for the catalog lookup.
                Pattern compile = Pattern.compile("\\((P\\d{4})\\)");
                Matcher matcher = compile.matcher(s);
                B1.e_2 a = s0.g_2.a(matcher, 0, s);
                if (a != null) {
                    String c = a.a().get(1);
                    if (c != null) {
                        BilingualTitle bilingualTitle = DtcCatalog.lookup(c);
                        String str;
                        if (bilingualTitle != null) {
                            // The title language follows Translator.translationEnabled, read once
                            // above.
                            str = en ? bilingualTitle.englishText : bilingualTitle.arabicText;
                        } else {
                            str = null;
                        }
                        if (str != null) {
                            // U+2066 and U+2069 isolate the original text as left-to-right. The
                            // catalog title follows after a bullet.
                            String result = Concat.concat4("\u2066", s, "\u2069 \u2022 ", str);
                            if (result != null) {
                                return result;
                            }
                        }
                    }
                }
                // Used when there is no code, the code is not in the catalog, or the title text is
                // missing.
                return Concat.concat3("\u2066", s, "\u2069");
            }
            case 25: {
                Map.Entry item = (Map.Entry) receiver1;
                // Yields text such as "Mode 3: " followed by the Faults message.
                return "Mode " + item.getKey() + ": " + ((Faults) item.getValue()).message;
            }
            case 26: {
                int mode = (Integer) receiver1;
                // Two uppercase hex digits, so 9 becomes "09".
                return String.format(Locale.US, "%02X", new Object[] {mode });
            }
            case 27: {
                ChoiceOption choice = (ChoiceOption) receiver1;
                // The raw value is unpadded uppercase hex, so 10 becomes "A". The label is always
                // the Arabic one.
                String value = Concat.concat3("\u2066", String.format(Locale.US, "%X", new Object[] {choice.rawValue }), "\u2069");
                return "\u2022 " + choice.arabicLabel + " = " + value;
            }
            case 28: {
                int rawValue = (Integer) receiver1;
                return String.format(Locale.US, "%02X", new Object[] {rawValue });
            }
            default:
                return SensorTable.hexCode((Integer) receiver1);
        }
    }
}
