/*
 * Comparator whose ordering is chosen by kind, set once in the constructor. It is used for three
 * sorts: pairs with a TPMS label first, candidates by descending score, and lists of JSON records
 * by their most recent "at" value.
 */
package app.obd.ui;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import org.json.JSONObject;

import kotlin.comparisons.ComparisonsKt;

public final class SortComparator2 implements Comparator {
    public final int kind;
    public SortComparator2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Kind 0 and 1 are exact matches; every other value falls to the JSON-list ordering.
        switch (kind) {
            case 0:
                // TPMS labels first
                Pair pair = (Pair) second;
                // Comparing second's flag against first's reverses the natural false-before-true
                // Boolean order, so pairs flagged as TPMS labels sort ahead of the rest.
                Boolean tpmsLabel = TpmsKeywords.isTpmsLabel((String) pair.getFirst(), (String) pair.getSecond());
                Pair pair2 = (Pair) first;
                return ComparisonsKt.compareValues(tpmsLabel, TpmsKeywords.isTpmsLabel((String) pair2.getFirst(), (String) pair2.getSecond()));
            // Arguments are swapped for descending order. For scores 5 and 9, compare(5, 9) =
            // compareValues(9, 5) > 0, so the 9 sorts first.
            case 1:
                // highest score first
                return ComparisonsKt.compareValues(Integer.valueOf(((ProfileCandidate) second).score), Integer.valueOf(((ProfileCandidate) first).score));
            default:
                // groups with the latest "at" timestamp first
                List list = (List) second;
                Iterator it = list.iterator();
                if (it.hasNext()) {
                    // Starts from the first record and keeps the larger value, leaving latest as
                    // the list's maximum "at".
                    Comparable latest = (Comparable) Long.valueOf(((JSONObject) it.next()).optLong("at"));
                    while (it.hasNext()) {
                        Comparable candidate = (Comparable) Long.valueOf(((JSONObject) it.next()).optLong("at"));
                        if (latest.compareTo(candidate) < 0) {
                            latest = candidate;
                        }
                    }
                    // The second list's maximum is found before the first list is read, so an
                    // empty second list throws before the first is examined.
                    Comparable secondLatest = latest;
                    Iterator it2 = ((List) first).iterator();
                    if (it2.hasNext()) {
                        Comparable firstLatest = (Comparable) Long.valueOf(((JSONObject) it2.next()).optLong("at"));
                        while (it2.hasNext()) {
                            Comparable firstCandidate = (Comparable) Long.valueOf(((JSONObject) it2.next()).optLong("at"));
                            if (firstLatest.compareTo(firstCandidate) < 0) {
                                firstLatest = firstCandidate;
                            }
                        }
                        // Swapped order sorts descending by maximum. For example, maxima 100 and
                        // 250 put the 250 list first, and equal maxima return 0.
                        return ComparisonsKt.compareValues(secondLatest, firstLatest);
                    }
                    // An empty first list has no maximum, so the comparison fails with
                    // NoSuchElementException.
                    throw new NoSuchElementException();
                }
                // An empty second list fails the same way.
                throw new NoSuchElementException();
        }
    }
}
