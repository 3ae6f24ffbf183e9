package app.core;

import app.shared.CommonCalls;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public abstract class BidiTextWrapper {
    // Wraps non-blank text in U+2066 ... U+2069 unless it already starts and ends with them.
    public static String wrapIsolated(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Text that starts with U+2066 but does not end with U+2069 is wrapped again, which nests
        // the isolate.
        return (StringsKt.isBlank(value) || (value.length() > 0 && CharsKt.equals(value.charAt(0), (char) 8294, false) && value.length() > 0 && CharsKt.equals(value.charAt(StringsKt.getLastIndex(value)), (char) 8297, false))) ? value : CommonCalls.concat("\u2066".concat(value), "\u2069");
    }
}
