/*
 * Decides, one call at a time, whether a spoken health prompt is due. nextPrompt takes the current
 * time, a value it compares with 400, the latest health results and the polled PIDs, and returns a
 * HealthSpeech or null. Between calls it keeps per-key first-seen and last-spoken times, the
 * previous call time, when the value first exceeded 400, the last prompt time and a one-shot
 * block. All of this is cleared whenever the value drops out or calls pause for over 10 s. Flagged
 * results are tried first, and the one-time silence prompt can fire only when none is due.
 */
package app.obd.ui;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/** Per-session state deciding when to prompt about flagged readings or a silent car. */
public final class ReplyTracker {
    /**
     * Maps a (pid, grade) key to the time it was first seen flagged in the current run.
     */
    public final LinkedHashMap<Pair<Integer, Integer>, Long> lastRequestTimes =
            new LinkedHashMap<Pair<Integer, Integer>, Long>();
    /**
     * Maps a (pid, grade) key to the time it was last spoken, for the per-key repeat interval.
     */
    public final LinkedHashMap<Pair<Integer, Integer>, Long> lastSentTimes =
            new LinkedHashMap<Pair<Integer, Integer>, Long>();
    /**
     * Time of the previous call, used for the 10 s gap test.
     */
    public Long lastTime;
    /**
     * Start of the current run above 400, used for the five-minute silence check.
     */
    public Long firstHighTime;
    /**
     * Set once the silence prompt fires, so that prompt fires at most once per run.
     */
    public boolean blocked;
    /**
     * Long.MIN_VALUE means nothing has been spoken yet, so the 5 s spacing does not hold back the
     * first prompt.
     */
    public long lastSendTime = Long.MIN_VALUE;

    public final HealthSpeech nextPrompt(long now, Double coolantValue,
                                         ArrayList<HealthResult> quality,
                                         Set<Integer> polledPids) {
        LinkedHashMap<Pair<Integer, Integer>, Long> lastRequestTimes =
                this.lastRequestTimes;
        LinkedHashMap<Pair<Integer, Integer>, Long> lastSentTimes =
                this.lastSentTimes;

        // Reset when the value is missing, not finite or not above 400, or when more
        // than 10 s passed since the last call, so a later session starts clean.
        boolean high = coolantValue != null && !coolantValue.isInfinite() && !coolantValue.isNaN()
                && !(coolantValue <= 400.0);
        Number last = this.lastTime;
        // A gap resets the run. For example, calls at 0 and at 12000 ms reset because 12000 − 0 >
        // 10000.
        if (!high || (last != null && now - last.longValue() > 10000L)) {
            this.firstHighTime = null;
            this.blocked = false;
            lastRequestTimes.clear();
            lastSentTimes.clear();
            this.lastSendTime = Long.MIN_VALUE;
        }

        // Stored after the gap test, so the next call measures its gap from this one.
        this.lastTime = now;
        if (coolantValue != null && !(coolantValue <= 400.0)) {
            if (this.firstHighTime == null) this.firstHighTime = Long.valueOf(now);

            // 1) Flagged readings: a key must persist for a quiet period before it is
            //    spoken, repeats no sooner than its repeat interval, and any two prompts
            //    are at least 5 s apart.
            ArrayList<HealthResult> candidates = new ArrayList<HealthResult>();
            for (HealthResult item : quality) {
                // Grades 1 and 2 count as flagged here. Grade 0 is collected below as readable,
                // and grade 3 or higher is ignored by both.
                if (item.grade >= 1 && item.grade < 3) {
                    candidates.add(item);
                }
            }
            // SortKeyComparator's order decides which flagged key is tried first.
            List<HealthResult> flagged = CollectionsKt.sortedWith(candidates, new SortKeyComparator(15));

            ArrayList<Pair<Integer, Integer>> keyList =
                    new ArrayList<Pair<Integer, Integer>>(CollectionsKt.collectionSizeOrDefault(flagged, 10));
            for (HealthResult item : flagged) {
                keyList.add(new Pair<Integer, Integer>(item.pid, item.grade));
            }
            Set<Pair<Integer, Integer>> keys = CollectionsKt.toSet(keyList);

            // Keys that are no longer flagged lose their times. A key flagged again later
            // therefore restarts its quiet period and repeat interval.
            lastRequestTimes.keySet().retainAll(keys);
            lastSentTimes.keySet().retainAll(keys);

            for (HealthResult item : flagged) {
                int grade = item.grade;
                Pair<Integer, Integer> key = new Pair<Integer, Integer>(
                        item.pid, grade);

                Long pidFirst = lastRequestTimes.get(key);
                if (pidFirst == null) {
                    pidFirst = Long.valueOf(now);
                    lastRequestTimes.put(key, pidFirst);
                }
                long firstSaw = pidFirst.longValue();

                // Grade 2 speaks after 3 s and repeats every 30 s; grade 1 waits 5 s and repeats
                // every 60 s. For example, a grade-2 key first seen at 10000 is not due at 12000
                // (2000 < 3000). It is due at 13000 unless a prompt went out after 8000.
                int repeatMs = grade == 2 ? 30000 : 60000;
                int quietMs = grade == 2 ? 3000 : 5000;

                if (now - firstSaw >= quietMs) {
                    Long pidSend = lastSentTimes.get(key);
                    // Skipping with continue lets a later flagged key be spoken in this same call
                    // instead.
                    if (pidSend != null && now - pidSend.longValue() < repeatMs) {
                        continue;
                    }
                    long globalSend = this.lastSendTime;
                    if (globalSend != Long.MIN_VALUE
                            && now - globalSend < 5000L) {
                        continue;
                    }

                    lastSentTimes.put(key, Long.valueOf(now));
                    this.lastSendTime = now;
                    // At most one prompt is returned per call; the remaining keys wait for later
                    // calls.
                    return new HealthSpeech(grade, Integer.valueOf(item.pid));
                }
            }

            // 2) Silence escalation.
            ArrayList<HealthResult> readable = new ArrayList<HealthResult>();
            for (HealthResult item : quality) {
                if (item.grade == 0) {
                    readable.add(item);
                }
            }
            // True when any result for a polled PID has no value. That blocks the silence prompt
            // below.
            boolean coolantFloating = false;
            if (!quality.isEmpty()) {
                for (HealthResult item : quality) {
                    if (polledPids.contains(Integer.valueOf(item.pid))
                            && item.value == null) {
                        coolantFloating = true;
                        break;
                    }
                }
            }

            if (!this.blocked) {
                Long first = this.firstHighTime;
                Intrinsics.checkNotNull(first);
                // Five minutes, 300000 ms, must have passed since the value first exceeded 400.
                if (now - first.longValue() >= 5L * 60 * 1000) {
                    // The silence prompt needs no flagged results, no missing polled values and at
                    // least two readable results.
                    if (flagged.isEmpty() && !coolantFloating && readable.size() >= 2
                            && !readable.isEmpty()) {
                        boolean hasPid05 = false;
                        for (HealthResult r : readable) {
                            if (r.pid == 0x05) {
                                hasPid05 = true;
                                break;
                            }
                        }
                        // The prompt fires only when the readable results include both PID 0x05
                        // and PID 0x42.
                        if (hasPid05) {
                            HealthResult chosen = null;
                            for (HealthResult item : readable) {
                                if (item.pid == 0x42) {
                                    chosen = item;
                                    break;
                                }
                            }
                            if (chosen != null) {
                                // Setting blocked stops a repeat in this run. Setting lastSendTime
                                // makes the next flagged prompt wait the 5 s spacing.
                                this.blocked = true;
                                this.lastSendTime = now;
                                return new HealthSpeech(0, null);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
