package app.core;

import java.util.regex.Pattern;
import kotlin.text.StringsKt;

public abstract class ControlCharStripper {

    public static volatile String cachedValue;

    /**
     * Removes control (Cc) and format (Cf) characters from {@code input}
     * (null counts as empty) and passes the trimmed result through
     * {@code StringsKt.take} with {@code maxLength}.
     */
    public static final String stripAndTruncate(int maxLength, String input) {
        if (input == null) input = "";
        // Cc covers ASCII and C1 controls such as tab and newline; Cf covers zero-width and bidi
        // marks, so all of them are removed.
        String stripped = Pattern.compile("[\\p{Cc}\\p{Cf}]").matcher(input).replaceAll("");
        return StringsKt.take(StringsKt.trim(stripped).toString(), maxLength);
    }
}
