package app.obd.ui;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Comparator whose ordering is selected by {@code kind}; most kinds defer to a backing
 * comparator and only break its ties.
 */
public final class SortComparator3 implements Comparator {

    /** Selects which compare() body runs. */
    public final int kind;
    /**
     * What the selected ordering reads from; stored as {@link Object} and cast back to the
     * concrete type at use.
     */
    public final Object source;

    public SortComparator3(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Case labels match by value, not position, so kinds 1 and 2 reach their own cases even
        // though default is written first. Only other values run the default body.
        switch (kind) {
            case 0: {
                // Defer to the backing model comparator; ties order by scale, highest first.
                int byModel = ((SortKeyComparator) source).compare(a, b);
                // b is compared before a, so ties put the larger scale first.
                return byModel != 0 ? byModel : ComparisonsKt.compareValues(Double.valueOf(((EngineFormula) b).scale), Double.valueOf(((EngineFormula) a).scale));
            }
            default: {
                // Defer to the backing name comparator; ties break on the lower-cased key.
                int byLocale = ((Comparator) source).compare(a, b);
                if (byLocale == 0) {
                    Locale locale = Locale.ROOT;
                    // Locale.ROOT keeps lower-casing the same on every device locale.
                    String aKey = ((String) ((Pair) a).getFirst()).toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(aKey, "toLowerCase(...)");
                    String bKey = ((String) ((Pair) b).getFirst()).toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(bKey, "toLowerCase(...)");
                    byLocale = ComparisonsKt.compareValues(aKey, bKey);
                }
                return byLocale;
            }
            case 2: {
                // Defer to the backing model comparator; ties break on the stable id.
                int byModel = ((SortKeyComparator) source).compare(a, b);
                // optString gives "" for a missing id, so entries without one tie with each other.
                return byModel != 0 ? byModel : ComparisonsKt.compareValues(((JSONObject) a).optString("id"), ((JSONObject) b).optString("id"));
            }
            case 1: {
                // Most recently updated first; keys with no stored state count as 0.
                LinkedHashMap byId = (LinkedHashMap) source;
                JSONObject aState = (JSONObject) byId.get(((Pair) a).getFirst());
                // optLong also returns 0 when the key is absent from a stored state.
                Long aUpdated = aState != null ? aState.optLong("updated_at") : 0L;
                JSONObject bState = (JSONObject) byId.get(((Pair) b).getFirst());
                Long bUpdated = bState != null ? bState.optLong("updated_at") : 0L;
                // b before a puts the newest update first.
                return ComparisonsKt.compareValues(bUpdated, aUpdated);
            }
        }
    }
}
