package app.obd.ui;

import collections.ListUtils;
import kotlin.Pair;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/**
 * Counts received and kept location fixes and the reasons the others were
 * dropped, and turns them into one readable status line.
 */
public abstract class GpsFixReport {

    public static volatile int receivedCount = 0;
    public static volatile int keptCount = 0;
    public static volatile float lastAccuracyMeters = 0f;
    public static volatile String lastLocationName = "";
    public static final ConcurrentHashMap<String, Integer> reasonCounts =
            new ConcurrentHashMap<>();

    /** Tally one rejection by reason — the gate that dropped the fix. */
    public static void recordReason(String reason) {
        // Adds 1 to the reason's tally, or stores 1 for a new reason, atomically per key.
        // ConcurrentHashMap rejects a null reason with an exception.
        reasonCounts.merge(reason, 1, Integer::sum);
    }

    /** A readable report of received, kept and dropped fixes. [english] picks the language. */
    public static String describe(boolean english) {
        // With nothing received, a short fixed message replaces a report full of zero counts.
        if (receivedCount == 0) {
            return english ? "no fixes received yet" : "لم تصل أي مواقع بعد";
        }
        // Each rejection tag maps to its English and Arabic wording.
        Map labels = MapsKt.mapOf(new Pair[]{
                new Pair("old", new Pair("old", "قديمة")),
                new Pair("accuracy", new Pair("inaccurate", "دقة ضعيفة")),
                new Pair("network", new Pair("network", "شبكة")),
                new Pair("jump", new Pair("jumps", "قفزات")),
                new Pair("time", new Pair("time", "وقت")),
                new Pair("before", new Pair("before trip", "قبل الرحلة"))});
        // Only reasons with a positive count are listed. Arabic text uses the Arabic comma as its
        // separator. An empty result drops the whole "dropped" part below.
        String reasons = ListUtils.joinToString(
                reasonCounts.entrySet().stream().filter(e -> e.getValue() > 0).collect(Collectors.toList()),
                english ? ", " : "، ",
                null, null,
                // Each entry reads as its label in the chosen language and its count, for
                // example "inaccurate 3"; a tag without a label shows as itself.
                (kotlin.jvm.functions.Function1<Object, Object>) entry -> {
                    Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                    Pair<?, ?> label = (Pair<?, ?>) labels.get(e.getKey());
                    return (label == null ? e.getKey() : english ? label.getFirst() : label.getSecond()) + " " + e.getValue();
                },
                30);
        // The volatile field is read once, so the blank check and the shown name use the same
        // value.
        String name = lastLocationName;
        String where = StringsKt.isBlank(name) ? "?" : name;
        // Locale.US keeps Western digits on any device locale. %.0f rounds, so 4.6 shows as "5".
        String acc = String.format(Locale.US, "%.0f", lastAccuracyMeters);
        String loc = where + " ±" + acc + (english ? " m" : " م");
        if (english) {
            return "received " + receivedCount + " • kept " + keptCount
                    + (reasons.length() > 0 ? " • dropped: " + reasons : "")
                    + " • " + loc;
        }
        return "وصل " + receivedCount + " • سُجّل " + keptCount
                + (reasons.length() > 0 ? " • اترمى: " + reasons : "")
                + " • " + loc;
    }
}
