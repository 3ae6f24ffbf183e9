/*
 * Holds a table that pairs OBD PID numbers with the Arabic and English phrases that may name them.
 * It also has a helper that tells whether a text contains any of several phrases. Each entry is a
 * kotlin Pair of the PID number (first) and a list of its names (second), so a caller can look up
 * a PID by finding which entry's names match a request.
 */
package app.obd.ui;

import java.util.List;

import app.core.CommandParser;
import collections.CollectionUtils;
import kotlin.Pair;
import kotlin.text.StringsKt;

public abstract class ObdPidTable {
    // PID numbers with the names they may be written as
    public static final List pids = CollectionUtils.listOf(new Pair(4, CollectionUtils.listOf("حمل المحرك", "engine load")), new Pair(6, CollectionUtils.listOf("تصحيح الوقود القصير", "short fuel trim", "stft")), new Pair(7, CollectionUtils.listOf("تصحيح الوقود الطويل", "long fuel trim", "ltft")), new Pair(10, CollectionUtils.listOf("ضغط الوقود", "fuel pressure")), new Pair(11, CollectionUtils.listOf("ضغط السحب", "ضغط المانيفولد", "manifold pressure", "map sensor")), new Pair(14, CollectionUtils.listOf("تقديم الاشعال", "توقيت الاشعال", "timing advance")), new Pair(16, CollectionUtils.listOf("تدفق الهواء", "كتله الهواء", "mass air flow", "maf")), new Pair(17, CollectionUtils.listOf("موضع الخانق", "بوابه الهواء", "throttle position")), new Pair(33, CollectionUtils.listOf("مسافه لمبه العطل", "distance with mil")), new Pair(44, CollectionUtils.listOf("egr المطلوب", "commanded egr")), new Pair(45, CollectionUtils.listOf("خطا egr", "egr error")), new Pair(46, CollectionUtils.listOf("تطهير بخار الوقود", "evap purge")), new Pair(47, CollectionUtils.listOf("نسبه الوقود", "مستوي الوقود", "fuel level")), new Pair(49, CollectionUtils.listOf("المسافه منذ مسح الاعطال", "distance since codes cleared")), new Pair(51, CollectionUtils.listOf("الضغط الجوي", "barometric pressure")), new Pair(67, CollectionUtils.listOf("الحمل المطلق", "absolute load")), new Pair(68, CollectionUtils.listOf("لامبدا المطلوبه", "commanded lambda")), new Pair(69, CollectionUtils.listOf("الخانق النسبي", "relative throttle")), new Pair(73, CollectionUtils.listOf("دواسه الوقود", "accelerator pedal")), new Pair(90, CollectionUtils.listOf("دواسه الوقود النسبي", "relative pedal")), new Pair(91, CollectionUtils.listOf("بطاريه الهجين", "hybrid battery life")), new Pair(94, CollectionUtils.listOf("معدل الوقود", "معدل استهلاك الوقود", "fuel rate")), new Pair(97, CollectionUtils.listOf("العزم المطلوب", "requested torque")), new Pair(98, CollectionUtils.listOf("العزم الفعلي", "actual torque")), new Pair(99, CollectionUtils.listOf("العزم المرجعي", "reference torque")));

    /**
     * Walks strArr in order and returns true at the first phrase whose normalizeArabic form occurs
     * in str. It returns false when none occur or when strArr is empty. Only each phrase is
     * normalized; str is searched exactly as passed, so it matches only if it is already in the
     * same normalized form.
     */
    public static final boolean matchesAny(String str, String... strArr) {
        int i = 0;
        int length = strArr.length;
        while (i < length) {
            String str2 = strArr[i];
            // The third argument false makes this search case-sensitive, so for example "MAF" in
            // str would not match the phrase "maf".
            if (StringsKt.contains(str, CommandParser.normalizeArabic(str2), false)) {
                return true;
            }
            i++;
        }
        return false;
    }
}
