package app.core;

import kotlin.jvm.internal.Intrinsics;

public abstract class BidiUtil {

    /** Wraps the text in a left-to-right isolate (LRI ... PDI). */
    public static String wrapIsolated(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        // Keeps s in left-to-right order inside surrounding right-to-left text.
        return "\u2066" + s + "\u2069";
    }
}
