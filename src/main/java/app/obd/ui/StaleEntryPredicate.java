package app.obd.ui;

import java.util.Map;

import functions.Transform;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/** True for entries whose stored time is more than a minute before now. */
public final class StaleEntryPredicate implements Transform {
    public final long now;

    public StaleEntryPredicate(long j) {
        this.now = j;
    }

    @Override // functions.Transform
    public final Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.checkNotNullParameter(entry, "it");
        // The entry value must be a ValuePair whose second item is a millisecond time on the same
        // clock as now. The test is strictly greater, so with now at 100000 a stored 40000 is not
        // yet stale.
        return Boolean.valueOf(this.now - ((Number) ((Pair) entry.getValue()).getSecond()).longValue() > 60000L);
    }
}
