package app.locale;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small shared helpers that the callers use in place of inline code: locale case conversion.
 */
public final class LocaleText {
    private LocaleText() {
    }

    /** value.toUpperCase(target), with the null checks Kotlin places around it. */
    public static String toUpperCase(Locale locale, String localeName, String value, Locale target, String resultName) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String result = value.toUpperCase(target);
        Intrinsics.checkNotNullExpressionValue(result, resultName);
        return result;
    }
}
