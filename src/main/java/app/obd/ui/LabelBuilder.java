package app.obd.ui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Ref;

/** Helpers for building an Arabic label from English words (ConverterFunction kinds 18 to 21). */
public abstract class LabelBuilder {
    /**
     * Lower-case letter prefixes that are split from a following number ("bank1" into "bank" and
     * "1"), each to its Arabic word; the app ships none.
     */
    public static final Map<String, String> prefixes = new HashMap<>();

    /** The Arabic for an English word or unit, or null when the app has none. */
    public static String lookup(String text) {
        return TermParser.normalizeQuery(text);
    }

    /**
     * Appends the held-back words in reverse order, each after a space, and empties the list:
     * English puts the describing words first ("coolant temperature"), Arabic after the noun.
     */
    public static void flushPending(Ref.ObjectRef pending, StringBuilder builder) {
        List words = (List) pending.element;
        for (int i = words.size() - 1; i >= 0; i--) {
            builder.append(' ').append(((Token) words.get(i)).text);
        }
        words.clear();
    }
}
