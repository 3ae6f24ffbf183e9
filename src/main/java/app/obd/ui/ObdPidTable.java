package app.obd.ui;

import java.util.List;

import app.core.CommandParser;
import collections.CollectionUtils;
import i1.a_2;
import kotlin.text.StringsKt;

/**
 * Standard OBD-II mode 01 PIDs in decimal, each with Arabic and English names.
 */
public abstract class ObdPidTable {
    // PID numbers with the names they may be written as
    public static final List pids = CollectionUtils.listOf(new a_2(4, CollectionUtils.listOf("حمل المحرك", "engine load")), new a_2(6, CollectionUtils.listOf("تصحيح الوقود القصير", "short fuel trim", "stft")), new a_2(7, CollectionUtils.listOf("تصحيح الوقود الطويل", "long fuel trim", "ltft")), new a_2(10, CollectionUtils.listOf("ضغط الوقود", "fuel pressure")), new a_2(11, CollectionUtils.listOf("ضغط السحب", "ضغط المانيفولد", "manifold pressure", "map sensor")), new a_2(14, CollectionUtils.listOf("تقديم الاشعال", "توقيت الاشعال", "timing advance")), new a_2(16, CollectionUtils.listOf("تدفق الهواء", "كتله الهواء", "mass air flow", "maf")), new a_2(17, CollectionUtils.listOf("موضع الخانق", "بوابه الهواء", "throttle position")), new a_2(33, CollectionUtils.listOf("مسافه لمبه العطل", "distance with mil")), new a_2(44, CollectionUtils.listOf("egr المطلوب", "commanded egr")), new a_2(45, CollectionUtils.listOf("خطا egr", "egr error")), new a_2(46, CollectionUtils.listOf("تطهير بخار الوقود", "evap purge")), new a_2(47, CollectionUtils.listOf("نسبه الوقود", "مستوي الوقود", "fuel level")), new a_2(49, CollectionUtils.listOf("المسافه منذ مسح الاعطال", "distance since codes cleared")), new a_2(51, CollectionUtils.listOf("الضغط الجوي", "barometric pressure")), new a_2(67, CollectionUtils.listOf("الحمل المطلق", "absolute load")), new a_2(68, CollectionUtils.listOf("لامبدا المطلوبه", "commanded lambda")), new a_2(69, CollectionUtils.listOf("الخانق النسبي", "relative throttle")), new a_2(73, CollectionUtils.listOf("دواسه الوقود", "accelerator pedal")), new a_2(90, CollectionUtils.listOf("دواسه الوقود النسبي", "relative pedal")), new a_2(91, CollectionUtils.listOf("بطاريه الهجين", "hybrid battery life")), new a_2(94, CollectionUtils.listOf("معدل الوقود", "معدل استهلاك الوقود", "fuel rate")), new a_2(97, CollectionUtils.listOf("العزم المطلوب", "requested torque")), new a_2(98, CollectionUtils.listOf("العزم الفعلي", "actual torque")), new a_2(99, CollectionUtils.listOf("العزم المرجعي", "reference torque")));

    /**
     * Only the candidates are normalized here. str is matched case-sensitively exactly as given,
     * so it must already be in normalized form. No candidates returns false.
     */
    public static final boolean matchesAny(String str, String... strArr) {
        int i = 0;
        int length = strArr.length;
        while (i < length) {
            String str2 = strArr[i];
            if (StringsKt.contains(str, CommandParser.normalizeArabic(str2), false)) {
                return true;
            }
            i++;
        }
        return false;
    }
}
