/*
 * Bundles many one-argument conversions behind the u1.l_2 method b, and the kind given to the
 * constructor picks which one runs on every call. The conversions cover two-digit hex formatting
 * of bytes, filling a JSONObject in place from AppState, string clean-up and token joining with
 * help from LabelBuilder, and arithmetic scaling of a list of raw byte values. Every throwable
 * from a branch leaves b unchanged through sneakyThrow, including a failed cast when the argument
 * has the wrong type.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

/** Single-argument converters shared by several callers, selected by {@link #kind}. */
public final class ConverterFunction implements u1.l_2 {
    /**
     * Fixed at construction. Any value that matches no case, negatives included, takes the default
     * branch, which scales a byte to a percentage.
     */
    public final int kind;

    public ConverterFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    // Delegates the integer to SensorTable.hexCode. A non-Integer argument fails
                    // the cast with ClassCastException.
                    return SensorTable.hexCode((Integer) obj);
                case 1: {
                    JSONObject object = (JSONObject) obj;
                    // Mutates the given object in place, adding AppState.detail under lastAdapter
                    // and AppState.verifyState under lastProtocol. It returns Unit because callers
                    // only need the side effect.
                    object.put("lastAdapter", AppState.detail).put("lastProtocol", AppState.verifyState);
                    return Unit.INSTANCE;
                }
                case 2: {
                    JSONObject object = (JSONObject) obj;
                    Map capabilities = (Map) AppState.byEcu;
                    // Presized for capabilities.size() entries so that copying does not rehash.
                    // LinkedHashMap keeps the source iteration order of the keys.
                    Map map = new LinkedHashMap<>(MapsKt.mapCapacity(capabilities.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) capabilities.entrySet()) {
                        // Each value must be Iterable. It is copied into a list and wrapped as a
                        // JSON array.
                        map.put(entry.getKey(), new JSONArray(CollectionsKt.toList((Iterable) entry.getValue())));
                    }
                    // The stamp is wall-clock milliseconds at the moment of conversion.
                    object.put("capabilities", new JSONObject(map)).put("discoveredAt", System.currentTimeMillis());
                    return Unit.INSTANCE;
                }
                case 3:
                    // Gives two lowercase hex digits. A negative byte prints its unsigned value,
                    // so (byte) -1 gives ff and 10 gives 0a.
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                case 4:
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                case 5:
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                case 6:
                    // A case-sensitive prefix test that is true only for strings beginning with #.
                    return StringsKt.startsWith((String) obj, "#", false);
                case 7:
                    return String.valueOf(((Character) obj).charValue());
                case 8:
                    return ((B1.e_2) obj).b();
                case 9:
                    return (((B1.e_2) obj).a()).get(1);
                case 10:
                    return (((B1.e_2) obj).a()).get(1);
                case 11:
                    // Removes every comma before parsing, so 1,234 becomes 1234. Any other
                    // non-digit text, or a number outside int range, yields null instead of
                    // throwing.
                    return StringsKt.toIntOrNull(StringsKt.replace((String) obj, ",", "", false));
                case 12:
                    // Zero and negative values map to false.
                    return ((Integer) obj).intValue() > 0;
                case 13:
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                case 14: {
                    String word = (String) obj;
                    // Strips the Arabic definite article from words longer than three characters.
                    if (StringsKt.startsWith(word, "\u0627\u0644", false) && word.length() > 3) {
                        // Removes exactly the two prefix characters, so a four-character word
                        // keeps two. Words of three or fewer characters are returned unchanged.
                        word = word.substring(2);
                    }
                    return word;
                }
                case 15:
                    // Appends one trailing space after the token text.
                    return ((Token) obj).text + " ";
                case 16:
                    return StringsKt.replace((((B1.e_2) obj).a()).get(1), '_', ' ', false);
                case 17: {
                    B1.e_2 match = (B1.e_2) obj;
                    // The first character of the string at index 1 of a() gives rear for R and
                    // front otherwise. The second gives right for R and left otherwise, so RL
                    // yields "rear left wheel".
                    return (match.a().get(1).charAt(0) == 'R' ? "rear " : "front ")
                            + (match.a().get(1).charAt(1) == 'R' ? "right" : "left")
                            + " wheel";
                }
                case 18: {
                    String text = (String) obj;
                    String label = LabelBuilder.lookup(text);
                    // Falls back to the raw text when LabelBuilder.lookup returns null, so an
                    // unknown X becomes (X).
                    return "(" + (label != null ? label : text) + ")";
                }
                case 19:
                    return ((B1.e_2) obj).b();
                case 20: {
                    String text = (String) obj;
                    // Requires at least two letters followed only by digits. For example, ab12
                    // splits into ab and 12, while a1 and ab12c do not match.
                    Pattern pattern = Pattern.compile("^([A-Za-z]{2,})([0-9]+)$");
                    Matcher matcher = pattern.matcher(text);
                    B1.e_2 match = s0.g_2.a(matcher, 0, text);
                    if (match != null) {
                        Map prefixes = LabelBuilder.prefixes;
                        String prefix = match.a().get(1);
                        // Splits only when the letter part, lower-cased under Locale.US, is a key
                        // of LabelBuilder.prefixes. Otherwise the whole text is passed as a single
                        // element.
                        if (prefixes.containsKey(prefix.toLowerCase(Locale.US))) {
                            return A1.n_2.e(new String[]{match.a().get(1),
                                    match.a().get(2)});
                        }
                    }
                    return A1.n_2.e(new String[]{text});
                }
                case 21: {
                    List tokens = (List) obj;
                    StringBuilder builder = new StringBuilder();
                    // Wrapped in a Ref so that LabelBuilder.flushPending receives the same pending
                    // holder that the loop appends to.
                    Ref.ObjectRef pending = new Ref.ObjectRef();
                    pending.element = new ArrayList<>();
                    // Other tokens are held back until the next 'j' or 's' token or the end.
                    for (Token token : (List<Token>) tokens) {
                        if (token.kind == 'j') {
                            LabelBuilder.flushPending(pending, builder);
                            // 'j' tokens get a leading space, while 's' tokens are glued directly
                            // to the text before them.
                            builder.append(" " + token.text);
                        } else if (token.kind == 's') {
                            LabelBuilder.flushPending(pending, builder);
                            builder.append(token.text);
                        } else {
                            ((List) pending.element).add(token);
                        }
                    }
                    LabelBuilder.flushPending(pending, builder);
                    String joined = builder.toString();
                    Pattern pattern = Pattern.compile("\\s+");
                    String collapsed = pattern.matcher(joined).replaceAll(" ");
                    return StringsKt.trim(StringsKt.replace(collapsed, " \u0648 ", " \u0648", false)).toString();
                }
                case 22:
                    return ((Token) obj).text;
                case 23:
                    return ((Token) obj).text;
                case 24:
                    // Reads only the first element and scales 0–255 to a percentage. For example,
                    // 128 gives 128*100/255 ≈ 50.2 and 255 gives 100.
                    return ((Number) ((List) obj).get(0)).doubleValue() * 100.0 / 255;
                case 25: {
                    List bytes = (List) obj;
                    int high = ((Number) bytes.get(0)).intValue() * 256;
                    // Combines two values big-endian, with the first as the high part. For
                    // example, [1, 0] gives 256*100/255 ≈ 100.4 and [0, 255] gives 100.
                    return (((Number) bytes.get(1)).intValue() + high) * 100.0 / 255;
                }
                case 26:
                    // Offsets by 40, so a raw 0 gives -40 and 255 gives 215.
                    return ((Number) ((List) obj).get(0)).doubleValue() - 40.0;
                case 27:
                    return ((Number) ((List) obj).get(0)).doubleValue() * 100.0 / 255;
                case 28:
                    return ((Number) ((List) obj).get(0)).doubleValue() - 40.0;
                default:
                    return ((Number) ((List) obj).get(0)).doubleValue() * 100.0 / 255;
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable rather than wrapping it, so checked JSON errors from
            // put reach callers as they are.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows checked exceptions (such as JSON errors) without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast does nothing at run time, so the original object is thrown. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
