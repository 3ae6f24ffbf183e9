package helpers;

import android.content.Context;
import android.widget.LinearLayout;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: string building, locale case
 * conversion, LinearLayout factory, string concatenation.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** A new builder holding a, b, c, d and e in order. */
    public static StringBuilder concat(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** value.toUpperCase(target), with the null checks Kotlin places around it. */
    public static String upperCase(Locale locale, String localeName, String value, Locale target, String resultName) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String result = value.toUpperCase(target);
        Intrinsics.checkNotNullExpressionValue(result, resultName);
        return result;
    }

    /** A new LinearLayout with the given orientation. */
    public static LinearLayout linearLayout(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** a + b + c */
    public static String joinParts(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }
}
