package app.obd.ui;

import java.util.List;

import Formatter.TextFormatter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter settings with fixed choice lists. The no-argument constructor picks a value from each
 * list.
 */
public final class AdapterTuning {
    public static final List adaptiveOptions;
    public static final List baudOptions;
    public static final List errorLimitOptions;
    public static final List methodOptions;
    public static final List roundOptions;
    public static final List stOptions;
    public static final List timeoutOptions;
    public final String adaptive;
    public final int errorLimit;
    public final String method;
    public final int rounds;
    public final String st;
    public final long timeoutMs;
    public final int usbBaud;

    static {
        // The option lists are the choices offered for each field. The full constructor does not
        // check its arguments against them.
        roundOptions = CollectionsKt.listOf(new Integer[]{1, 2, 3});
        methodOptions = CollectionsKt.listOf(new String[]{"auto", "secure", "insecure"});
        timeoutOptions = CollectionsKt.listOf(new Long[]{1000L, 1500L, 2500L, 4000L});
        // These values are kept as strings, as are the adaptive options, and compared as text in
        // equals.
        stOptions = CollectionsKt.listOf(new String[]{"10", "24", "40", "64", "96"});
        adaptiveOptions = CollectionsKt.listOf(new String[]{"0", "1", "2"});
        errorLimitOptions = CollectionsKt.listOf(new Integer[]{10, 30, 60});
        baudOptions = CollectionsKt.listOf(new Integer[]{9600, 38400, 115200, 230400, 500000});
    }

    public AdapterTuning() {
        // Defaults: 1 round, "auto" method, 1500 ms timeout, st "24", adaptive "2", error limit
        // 30, USB baud 38400.
        this(1, "auto", 1500L, "24", "2", 30, 38400);
    }

    public final String getAdaptive() {
        return this.adaptive;
    }

    public final String getSt() {
        return this.st;
    }

    public AdapterTuning(int rounds, String method, long timeoutMs, String st, String adaptive, int errorLimit, int usbBaud) {
        this.rounds = rounds;
        this.method = method;
        this.timeoutMs = timeoutMs;
        this.st = st;
        this.adaptive = adaptive;
        this.errorLimit = errorLimit;
        this.usbBaud = usbBaud;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdapterTuning)) {
            return false;
        }
        AdapterTuning adapterTuning = (AdapterTuning) obj;
        return this.rounds == adapterTuning.rounds && Intrinsics.areEqual(this.method, adapterTuning.method) && this.timeoutMs == adapterTuning.timeoutMs && Intrinsics.areEqual(this.st, adapterTuning.st) && Intrinsics.areEqual(this.adaptive, adapterTuning.adaptive) && this.errorLimit == adapterTuning.errorLimit && this.usbBaud == adapterTuning.usbBaud;
    }

    public final int hashCode() {
        // Hashes exactly the seven fields that equals compares.
        return Integer.hashCode(this.usbBaud) + TextFormatter.mixInt(this.errorLimit, TextFormatter.mixString(TextFormatter.mixString(TextFormatter.mixLong(this.timeoutMs, TextFormatter.mixString(Integer.hashCode(this.rounds) * 31, 31, this.method), 31), 31, this.st), 31, this.adaptive), 31);
    }

    public final String toString() {
        return "AdapterTuning(rounds=" + this.rounds + ", method=" + this.method + ", timeoutMs=" + this.timeoutMs + ", st=" + this.st + ", adaptive=" + this.adaptive + ", errorLimit=" + this.errorLimit + ", usbBaud=" + this.usbBaud + ")";
    }
}
