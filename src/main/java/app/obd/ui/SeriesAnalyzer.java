/*
 * Turns the timed raw responses for each key into a classification by checking them against logged
 * reference values per PID. For every sample it looks up each PID's history around the sample
 * time, interpolating between close neighbours or taking a near one, so each sample carries its
 * bytes plus a PID-to-value map. Keys with too few samples become UnreliableMessage, keys whose
 * leading bytes never change become ConstantMessage, and the rest are tested with byte
 * expressions, a least-squares fit and rounding of scale and offset to listed values, giving a
 * PidMatch or an UnknownCommand. The results list, in the order of keys, is posted together with
 * the callback and completion references through the activity's mainHandler.
 */
package app.obd.ui;

import android.os.Handler;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class SeriesAnalyzer implements Runnable {
    /**
     * Keys to analyse; the results list keeps this order, one entry per key, duplicates included.
     */
    public final List keys;
    public final MainActivity activity;
    /**
     * Key to list of Pair(timestamp, response bytes); timestamps must share the time base of
     * historyById, since gaps are compared against fixed limits of 3000 and 1500.
     */
    public final HashMap seriesByKey;
    /**
     * Key to the number of samples expected; a missing key counts as 0, which always yields
     * UnreliableMessage.
     */
    public final HashMap expectedCounts;
    /**
     * PID to list of Pair(time, value); the neighbour searches below find the true nearest entries
     * only if each list is in ascending time order.
     */
    public final HashMap historyById;
    /**
     * callback and completion are only passed on to UiTask, never read here.
     */
    public final Ref.ObjectRef callback;
    public final Ref.BooleanRef completion;

    public SeriesAnalyzer(List keys, MainActivity activity, HashMap seriesByKey, HashMap expectedCounts, HashMap historyById, Ref.ObjectRef callback, Ref.BooleanRef completion) {
        this.keys = keys;
        this.activity = activity;
        this.seriesByKey = seriesByKey;
        this.expectedCounts = expectedCounts;
        this.historyById = historyById;
        this.callback = callback;
        this.completion = completion;
    }

    @Override
    public final void run() {
        Iterable keys = this.keys;
        ArrayList results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
        for (String key : (Iterable<String>) keys) {
            // A key absent from seriesByKey falls back to j1.r.a rather than failing.
            Iterable series = (List) this.seriesByKey.get(key);
            if (series == null) {
                series = j1.r.a;
            }
            ArrayList<AutoSample> samples = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(series, 10));
            for (Pair point : (Iterable<Pair>) series) {
                long timestamp = ((Number) point.getFirst()).longValue();
                List bytes = (List) point.getSecond();
                ArrayList references = new ArrayList<>();
                // Each sample gets one reference per PID that has a close enough history entry;
                // PIDs without one are left out of that sample's refs.
                for (Map.Entry entry : (Set<Map.Entry>) this.historyById.entrySet()) {
                    int pid = ((Number) entry.getKey()).intValue();
                    List history = (List) entry.getValue();
                    // Latest history entry at or before the sample time
                    ListIterator backward = history.listIterator(history.size());
                    Object foundBefore;
                    // Scans from the end for the last entry with time at or before the sample.
                    // Example: history times 1000, 2000, 4000 and sample time 2500 give before
                    // 2000 and after 4000; a sample at 500 has no before.
                    do {
                        if (!backward.hasPrevious()) {
                            foundBefore = null;
                            break;
                        }
                        foundBefore = backward.previous();
                    } while (((Number) ((Pair) foundBefore).getFirst()).longValue() > timestamp);
                    Pair before = (Pair) foundBefore;
                    // Earliest history entry at or after the sample time
                    Iterator forward = history.iterator();
                    Object foundAfter;
                    // Forward scan for the first entry at or after the sample time; null when
                    // every entry is earlier.
                    do {
                        if (!forward.hasNext()) {
                            foundAfter = null;
                            break;
                        }
                        foundAfter = forward.next();
                    } while (((Number) ((Pair) foundAfter).getFirst()).longValue() < timestamp);
                    Pair after = (Pair) foundAfter;
                    Number value;
                    interpolate: {
                        // Interpolate linearly when both neighbours lie within 3 s of each other
                        if (before != null && after != null) {
                            Number afterTime = (Number) after.getFirst();
                            Number beforeTime = (Number) before.getFirst();
                            // Worked example: before (2000, 10.0), after (4000, 20.0), sample
                            // 2500; the gap 2000 is within 3000, so value = (20 - 10) * 500 / 2000
                            // + 10 = 12.5.
                            if (afterTime.longValue() - beforeTime.longValue() <= 3000L) {
                                Object beforeValue = before.getSecond();
                                // Equal times occur when the sample time matches a history entry
                                // exactly, since both searches then stop on entries at that time;
                                // using before's value avoids dividing by zero.
                                if (afterTime.longValue() == beforeTime.longValue()) {
                                    value = (Double) beforeValue;
                                    break interpolate;
                                }
                                Number start = (Number) beforeValue;
                                double startValue = start.doubleValue();
                                value = (((Number) after.getSecond()).doubleValue() - start.doubleValue())
                                        * (timestamp - beforeTime.longValue()) / (afterTime.longValue() - beforeTime.longValue()) + startValue;
                                break interpolate;
                            }
                        }
                        // Otherwise take the nearest neighbour if it is within 1.5 s
                        Iterator ends = j1.i_2.h(new Pair[]{before, after}).iterator();
                        Object closest;
                        if (!ends.hasNext()) {
                            closest = null;
                        } else {
                            closest = ends.next();
                            if (ends.hasNext()) {
                                long closestDistance = Math.abs(((Number) ((Pair) closest).getFirst()).longValue() - timestamp);
                                do {
                                    Object next = ends.next();
                                    long distance = Math.abs(((Number) ((Pair) next).getFirst()).longValue() - timestamp);
                                    if (closestDistance > distance) {
                                        closest = next;
                                        closestDistance = distance;
                                    }
                                } while (ends.hasNext());
                            }
                        }
                        Pair nearest = (Pair) closest;
                        // Example: before 1000, after 6000, sample 2000; the gap 5000 rules out
                        // interpolation, and 1000 is 1000 away, within 1500, so its value is used.
                        // At sample 3500 both are 2500 away and no value is recorded.
                        if (nearest == null || Math.abs(((Number) nearest.getFirst()).longValue() - timestamp) > 1500L) {
                            value = null;
                        } else {
                            value = (Double) nearest.getSecond();
                        }
                    }
                    // refs thus hold only PIDs with a value; lookups by PID below return null for
                    // the rest.
                    if (value != null) {
                        references.add(new Pair(pid, value.doubleValue()));
                    }
                }
                samples.add(new AutoSample(bytes, MapsKt.toMap(references)));
            }
            // Splits the key at its first space: "01 0C" gives head "01" and tail "0C"; a key with
            // no space gives the whole key for both.
            String head = StringsKt.substringBefore(key, ' ', key);
            String tail = StringsKt.substringAfter(key, ' ', key);
            Integer expected = (Integer) this.expectedCounts.get(key);
            int expectedCount;
            if (expected != null) {
                expectedCount = expected;
            } else {
                expectedCount = 0;
            }
            ConstantBase result;
            resolve: {
                // Enough samples means at least max(6, 80% of expected, truncated). Example:
                // expected 20 needs 16; expected 7 gives 5.6, truncated to 5, so 6 are needed.
                if (expectedCount > 0 && samples.size() >= Math.max(6, (int) (expectedCount * 0.8))) {
                    // minSize is the shortest response length; samples holds at least 6 entries
                    // here, so the iterator always has a first element.
                    Iterator<AutoSample> sizes = samples.iterator();
                    if (!sizes.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    int minSize = sizes.next().bytes.size();
                    while (sizes.hasNext()) {
                        int size = sizes.next().bytes.size();
                        if (minSize > size) {
                            minSize = size;
                        }
                    }
                    // The expressions offered depend on minSize: 1 byte offers A, 2 or 3 bytes add
                    // (A*256+B) and B, 4 or more also add (C*256+D). This order is the order tried
                    // below and decides which label is picked as varying.
                    k1.c builder = j1.k_2.b();
                    if (minSize >= 1) {
                        builder.add(new LabeledValue("A", new ObdValueConverter(6)));
                    }
                    if (minSize >= 2) {
                        builder.add(new LabeledValue("(A*256+B)", new ObdValueConverter(7)));
                        builder.add(new LabeledValue("B", new ObdValueConverter(8)));
                    }
                    if (minSize >= 4) {
                        builder.add(new LabeledValue("(C*256+D)", new ObdValueConverter(9)));
                    }
                    k1.c expressions = j1.k_2.a(builder);
                    // Empty only when minSize is 0, meaning some sample returned no bytes.
                    if (expressions.isEmpty()) {
                        result = new UnreliableMessage(samples.size(), expectedCount, head, tail);
                    } else {
                        // Only the first minSize bytes are compared, so differences beyond the
                        // shortest response length do not stop a key from being reported as
                        // constant.
                        ArrayList prefixes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(samples, 10));
                        for (AutoSample sample : samples) {
                            prefixes.add(CollectionsKt.take(sample.bytes, minSize));
                        }
                        if (CollectionsKt.distinct(prefixes).size() != 1) {
                            // Collects every passing expression and PID combination across all
                            // expressions for this key.
                            ArrayList<EngineFormula> candidates = new ArrayList<>();
                            ListIterator expressionIterator = expressions.listIterator(0);
                            while (expressionIterator.hasNext()) {
                                LabeledValue expression = (LabeledValue) expressionIterator.next();
                                // Every expression is tried against every PID in
                                // FuelUtils.pidCodes. Each passing pair becomes its own
                                // candidate, so one key can yield many.
                                for (Number code : (List<Number>) FuelUtils.pidCodes) {
                                    int pid = code.intValue();
                                    ArrayList<Pair> pairs = new ArrayList<>();
                                    for (AutoSample sample : samples) {
                                        Double decoded = (Double) expression.value.b(sample.bytes);
                                        Double reference = (Double) sample.refs.get(pid);
                                        // Samples where the expression yields null, the PID has no
                                        // reference, or the reference is infinite or NaN are
                                        // skipped, so pairs can be shorter than samples.
                                        if (decoded != null && reference != null
                                                && !Double.isInfinite(reference)
                                                && !Double.isNaN(reference)) {
                                            pairs.add(new Pair(decoded, reference));
                                        }
                                    }
                                    // Fewer than 6 usable pairs drops this expression and PID
                                    // combination without a candidate.
                                    if (pairs.size() >= 6) {
                                        int count = pairs.size();
                                        double[] xs = new double[count];
                                        for (int i = 0; i < count; i++) {
                                            xs[i] = ((Number) pairs.get(i).getFirst()).doubleValue();
                                        }
                                        double[] ys = new double[count];
                                        for (int i = 0; i < count; i++) {
                                            ys[i] = ((Number) pairs.get(i).getSecond()).doubleValue();
                                        }
                                        if (ArraysKt.toList(xs).size() >= 3 && ArraysKt.toList(ys).size() >= 3) {
                                            // Least-squares line through the decoded/reference points
                                            LinearFit fit;
                                            if (count >= 6) {
                                                double meanX = ArraysKt.average(xs);
                                                double meanY = ArraysKt.average(ys);
                                                double sxx = 0.0;
                                                double sxy = 0.0;
                                                double syy = 0.0;
                                                for (int i = 0; i < count; i++) {
                                                    double dx = xs[i] - meanX;
                                                    double dy = ys[i] - meanY;
                                                    sxx = dx * dx + sxx;
                                                    sxy = dx * dy + sxy;
                                                    syy = dy * dy + syy;
                                                }
                                                // All-equal decoded values or all-equal references
                                                // give zero variance, so no fit is made.
                                                if (!(sxx <= 0.0) && !(syy <= 0.0)) {
                                                    double fittedSlope = sxy / sxx;
                                                    // slope = sxy/sxx, intercept = meanY - meanX*slope,
                                                    // rSquared = sxy²/(sxx*syy). Example: xs 0..5 with
                                                    // ys = 2x + 10 give meanX 2.5, meanY 15, sxx 17.5,
                                                    // sxy 35, syy 70, so slope 2, intercept 10, rSquared
                                                    // 1225/1225 = 1.
                                                    fit = new LinearFit(fittedSlope, meanY - meanX * fittedSlope, sxy * sxy / (sxx * syy));
                                                } else {
                                                    fit = null;
                                                }
                                            } else {
                                                fit = null;
                                            }
                                            // Combinations with rSquared below 0.97 are dropped;
                                            // the rSquared stored with a candidate stays that of
                                            // this free fit even when scale and offset are rounded
                                            // below.
                                            if (fit != null && !(fit.rSquared < 0.97)) {
                                                double maxY = ys[0];
                                                for (int i = 1; i < count; i++) {
                                                    maxY = Math.max(maxY, ys[i]);
                                                }
                                                double minY = ys[0];
                                                for (int i = 1; i < count; i++) {
                                                    minY = Math.min(minY, ys[i]);
                                                }
                                                // The reference range normalises errors so the
                                                // thresholds below are relative to the spread of the
                                                // data; the 1e-9 floor keeps the divisions finite.
                                                // Example: rmse 2 over a range of 200 gives a
                                                // normalised error of 0.01.
                                                double range = RangesKt.coerceAtLeast(maxY - minY, 1e-09);
                                                double intercept = fit.intercept;
                                                double rmse = FuelUtils.rmse(xs, ys, fit.slope, intercept);
                                                double slope = fit.slope;
                                                i1.e_2 best = new i1.e_2(slope, fit.intercept, rmse / range);
                                                // Prefer a round scale factor and offset if they fit about as well
                                                double[] factors = FuelUtils.factors;
                                                for (int i = 0; i < factors.length; i++) {
                                                    double factor = factors[i];
                                                    double[] signs = {1.0, -1.0};
                                                    for (int j = 0; j < 2; j++) {
                                                        double candidateScale = factor * signs[j];
                                                        // Only factors within 4% of the fitted slope's
                                                        // magnitude are tried, with both signs. Example:
                                                        // slope 0.2504 allows a difference up to 0.0100, so
                                                        // 0.25 qualifies and -0.25 does not.
                                                        if (!(Math.abs(candidateScale - slope) > Math.abs(slope) * 0.04)) {
                                                            Iterator indices = new y1.d_2(0, count - 1, 1).iterator();
                                                            double residualSum = 0.0;
                                                            while (((y1.c) indices).c) {
                                                                int index = ((y1.c) indices).a();
                                                                residualSum = ys[index] - xs[index] * candidateScale + residualSum;
                                                            }
                                                            // meanOffset is residualSum divided by count, the
                                                            // average of ys - xs*candidateScale, taken as the
                                                            // offset for this fixed scale before snapping.
                                                            double meanOffset = residualSum / count;
                                                            double[] offsets = FuelUtils.offsets;
                                                            Double snapped = null;
                                                            for (int k = 0; k < offsets.length; k++) {
                                                                double known = offsets[k];
                                                                // The first listed offset within max(1.0, 2% of
                                                                // range) wins, so the order of FuelUtils.offsets
                                                                // matters. Example: range 200 allows 4.0, so a mean
                                                                // offset of −39.2 snaps to −40 if −40 is listed.
                                                                if (Math.abs(known - meanOffset) <= Math.max(1.0, range * 0.02)) {
                                                                    snapped = known;
                                                                    break;
                                                                }
                                                            }
                                                            double candidateOffset;
                                                            if (snapped != null) {
                                                                candidateOffset = snapped;
                                                            } else {
                                                                // No listed offset is near enough, so the mean is
                                                                // rounded to two decimals with Math.rint, ties to
                                                                // even; -39.237 becomes -39.24.
                                                                double hundred = 100;
                                                                candidateOffset = Math.rint(meanOffset * hundred) / hundred;
                                                            }
                                                            double candidateRmse = FuelUtils.rmse(xs, ys, candidateScale, candidateOffset);
                                                            // The rounded pair must have an rmse within max(1.5
                                                            // times the fitted rmse, 2% of range) and a
                                                            // normalised error below the current best's plus
                                                            // 0.02, so it may be slightly worse than the free
                                                            // fit and still win.
                                                            if (candidateRmse <= Math.max(1.5 * rmse, range * 0.02)) {
                                                                double candidateError = candidateRmse / range;
                                                                if (candidateError < ((Number) best.c).doubleValue() + 0.02) {
                                                                    best = new i1.e_2(candidateScale, candidateOffset, candidateError);
                                                                    // This break leaves only the sign loop; later
                                                                    // factors are still tried and can replace best again
                                                                    // when under the new best's error plus 0.02.
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                double scale = ((Number) best.a).doubleValue();
                                                double offset = ((Number) best.b).doubleValue();
                                                double error = ((Number) best.c).doubleValue();
                                                // A normalised error above 0.05 discards the
                                                // combination.
                                                if (!(error > 0.05)) {
                                                    String formula = expression.label;
                                                    double inverse = 1 / scale;
                                                    if (scale != 1.0) {
                                                        String operand;
                                                        String operator;
                                                        // Division is chosen when 1/scale is a whole number
                                                        // of magnitude at least 2: scale 0.25 uses "/" with
                                                        // 4, scale -0.5 uses "/" with -2, scale 1.5 uses "*"
                                                        // with 1.5. A scale of exactly 1 adds no operator.
                                                        if (Math.abs(inverse - Math.rint(inverse)) < 1e-09
                                                                && Math.abs(inverse) >= 2.0) {
                                                            operand = FuelUtils.formatNumber(inverse);
                                                            operator = "/";
                                                        } else {
                                                            operand = FuelUtils.formatNumber(scale);
                                                            operator = "*";
                                                        }
                                                        formula = J.b_2.p(formula, operator, operand);
                                                    }
                                                    // The offset's sign becomes the operator: -40 uses
                                                    // "-" with 40, and 0.0 adds nothing.
                                                    if (offset != 0.0) {
                                                        String operand;
                                                        String operator;
                                                        if (offset > 0.0) {
                                                            operand = FuelUtils.formatNumber(offset);
                                                            operator = "+";
                                                        } else {
                                                            operand = FuelUtils.formatNumber(-offset);
                                                            operator = "-";
                                                        }
                                                        formula = J.b_2.p(formula, operator, operand);
                                                    }
                                                    // One candidate per passing expression and PID
                                                    // combination, storing pid, formula, the free-fit
                                                    // rSquared, the normalised error and the number of
                                                    // pairs.
                                                    candidates.add(new EngineFormula(pid, formula, fit.rSquared, error, pairs.size()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The fixed-profile lookup runs only when no fitted candidate exists.
                            if (candidates.isEmpty()) {
                                PidMatch fallback;
                                lookup: {
                                    if (samples.size() >= 6) {
                                        // Only single-byte responses are checked against the fixed formulas
                                        for (AutoSample sample : samples) {
                                            // Any sample with other than exactly one byte disables
                                            // the lookup for this key.
                                            if (sample.bytes.size() != 1) {
                                                fallback = null;
                                                break lookup;
                                            }
                                        }
                                        ArrayList matches = new ArrayList<>();
                                        // Combinations are tried PID by PID in
                                        // FuelUtils.priorityPids order and, within each, in
                                        // FuelUtils.adapterProfiles order; only the first match is
                                        // used, so both orders set precedence.
                                        for (Number code : (List<Number>) FuelUtils.priorityPids) {
                                            int pid = code.intValue();
                                            formulas: for (Pair entry : (List<Pair>) FuelUtils.adapterProfiles) {
                                                String formula = (String) entry.getFirst();
                                                u1.l_2 function = (u1.l_2) entry.getSecond();
                                                ArrayList<Pair> pairs = new ArrayList<>();
                                                for (AutoSample sample : samples) {
                                                    Number reference = (Double) sample.refs.get(pid);
                                                    if (reference != null) {
                                                        double referenceValue = reference.doubleValue();
                                                        Object decoded = function.b(sample.bytes.get(0));
                                                        pairs.add(new Pair(decoded, referenceValue));
                                                    }
                                                }
                                                if (pairs.size() >= 6 && !pairs.isEmpty()) {
                                                    // A profile matches only if some reference has
                                                    // magnitude 5 or more and every pair's decoded value
                                                    // lies within 1.0 of its reference; the first such
                                                    // reference triggers the full check, so when all
                                                    // references are below 5 in magnitude nothing is
                                                    // added.
                                                    for (Pair pair : pairs) {
                                                        if (Math.abs(((Number) pair.getSecond()).doubleValue()) < 5.0) {
                                                            continue;
                                                        }
                                                        // Every decoded value must be within 1.0 of its reference
                                                        for (Pair other : pairs) {
                                                            if (Math.abs(((Number) other.getFirst()).doubleValue()
                                                                    - ((Number) other.getSecond()).doubleValue()) <= 1.0) {
                                                                continue;
                                                            }
                                                            // One pair out of tolerance moves on to the next
                                                            // profile for the same PID.
                                                            continue formulas;
                                                        }
                                                        matches.add(new Pair(pid, formula));
                                                        // Stops after one addition per profile; other
                                                        // profiles for the same PID can still add their own
                                                        // match.
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        Pair match = (Pair) CollectionsKt.firstOrNull(matches);
                                        if (match != null) {
                                            int pid = ((Number) match.getFirst()).intValue();
                                            String formula = (String) match.getSecond();
                                            // A profile match carries zero fit values, the sample
                                            // count and a true flag, unlike fitted matches, which
                                            // are built with false.
                                            fallback = new PidMatch(head, tail, pid, formula, 0.0, 0.0, samples.size(), true);
                                        } else {
                                            fallback = null;
                                        }
                                    } else {
                                        fallback = null;
                                    }
                                }
                                if (fallback != null) {
                                    result = fallback;
                                    break resolve;
                                }
                            }
                            // Candidates are ordered by SortComparator3 wrapping
                            // SortKeyComparator(8); top is the first after sorting, null when
                            // there are none.
                            List sorted = CollectionsKt.sortedWith(candidates, new SortComparator3(0, new SortKeyComparator(8)));
                            EngineFormula top = (EngineFormula) CollectionsKt.firstOrNull(sorted);
                            // First expression whose decoded values actually vary
                            ListIterator labelIterator = expressions.listIterator(0);
                            Object varying;
                            ArrayList decodedValues;
                            do {
                                if (!labelIterator.hasNext()) {
                                    varying = null;
                                    break;
                                }
                                varying = labelIterator.next();
                                LabeledValue expression = (LabeledValue) varying;
                                decodedValues = new ArrayList<>();
                                for (AutoSample sample : samples) {
                                    Double decoded = (Double) expression.value.b(sample.bytes);
                                    if (decoded != null) {
                                        decodedValues.add(decoded);
                                    }
                                }
                            } while (CollectionsKt.distinct(decodedValues).size() <= 1);
                            LabeledValue varyingExpression = (LabeledValue) varying;
                            String label;
                            if (varyingExpression != null) {
                                label = varyingExpression.label;
                            } else {
                                // Used when no expression's decoded values differ, including when
                                // every decoded value is null.
                                label = "A";
                            }
                            if (top == null) {
                                // No fitted candidate and no profile match.
                                result = new UnknownCommand(head, tail, label);
                            } else {
                                EngineFormula runnerUp = null;
                                // runnerUp is the first candidate in sorted order for a different
                                // PID; further candidates for the top PID from other expressions
                                // are passed over.
                                for (Object item : sorted) {
                                    if (((EngineFormula) item).code != top.code) {
                                        runnerUp = (EngineFormula) item;
                                        break;
                                    }
                                }
                                // A different PID fitting about as well makes the match ambiguous
                                if (runnerUp != null && runnerUp.offset <= top.offset * 1.25 + 0.005
                                        && runnerUp.scale >= top.scale - 0.005) {
                                    result = new UnknownCommand(head, tail, label);
                                } else {
                                    // Fitted match, flagged false, built from the top candidate's
                                    // stored fields.
                                    result = new PidMatch(head, tail, top.code, top.formula, top.scale, top.offset, top.precision, false);
                                }
                            }
                        } else {
                            // All samples share the same leading bytes; the first sample's full
                            // byte list is reported.
                            List firstBytes = CollectionsKt.first(samples).bytes;
                            result = new ConstantMessage(head, tail, firstBytes);
                        }
                    }
                } else {
                    // Reached when expectedCount is 0 or the samples fall short of the threshold
                    // above.
                    result = new UnreliableMessage(samples.size(), expectedCount, head, tail);
                }
            }
            results.add(result);
        }
        MainActivity activity = this.activity;
        Handler handler = activity.mainHandler;
        // All results are delivered at once, after every key is processed, through a task posted
        // to the activity's mainHandler.
        handler.post(new UiTask(activity, this.callback, results, this.completion, 6));
    }
}
