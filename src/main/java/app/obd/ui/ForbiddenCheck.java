package app.obd.ui;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public abstract class ForbiddenCheck {
    public static final List<String> airbagKeywords = CollectionsKt.listOf(new String[]{
            "airbag", "srs", "وسائد", "occupant", "restraint", "immobil",
            "immo", "منع التشغيل", "مانع التشغيل", "keyless", "crash",
            "pretension", "seat belt", "seatbelt", "وسادة", "الوسائد"
    });

    /**
     * An abbreviation matches only when no letter borders it, so "acu" in "vacuum" does not match,
     * but "acu2" does.
     */
    public static final B1.h_2 airbagPattern = new B1.h_2(
            "(?i)(^|[^a-z])(rcm|sdm|orc|acu|acsm|skim|skreem|sentry|pats|wfs|kessy|peps|smart key|bsi)([^a-z]|$)"
    );

    public static final List<String> brakeKeywords = CollectionsKt.listOf(new String[]{
            "abs", "esp", "esc", "brake", "فرامل", "steer", "eps",
            "توجيه", "عجلة القيادة", "engine", "المحرك", "ecm",
            "pcm", "transmission", "ناقل الحركة", "tcm"
    });

    /**
     * A unit is rejected if its header is excluded or its name looks like a restraint or
     * immobiliser unit; reqNumber must be 1 to 4.
     */
    public static boolean isSupportedUnit(int reqNumber, String header, String unitName) {
        if (isExcludedHeader(header) || isAirbagUnit(unitName)) {
            return false;
        }
        return 1 <= reqNumber && reqNumber < 5;
    }

    /**
     * A non-finite or out-of-range reading returns one message at once. Otherwise every failed
     * condition is listed, and a missing reading counts as a failure. Volts 12.4, rpm 0 and speed
     * 0 give an empty result.
     */
    public static k1.c checkReadings(Conditions readings) {
        k1.c result = j1.k_2.b();

        List<Double> allValues = CollectionsKt.listOf(new Double[]{readings.volts, readings.rpm, readings.speed});
        boolean allFinite = true;
        for (Double v : allValues) {
            if (v != null && (Double.isInfinite(v) || Double.isNaN(v))) {
                allFinite = false;
                break;
            }
        }
        if (!allFinite) {
            result.add("قراءات شروط الكتابة غير صالحة");
            return j1.k_2.a(result);
        }

        if (readings.volts != null && (readings.volts < 0 || readings.volts > 60)) {
            result.add("قراءات شروط الكتابة خارج النطاق");
            return j1.k_2.a(result);
        }

        if ((readings.rpm != null && readings.rpm < 0) || (readings.speed != null && readings.speed < 0)) {
            result.add("قراءات شروط الكتابة خارج النطاق");
            return j1.k_2.a(result);
        }

        if (readings.volts == null) {
            result.add("لم تُقرأ فولتية البطارية");
        } else if (readings.volts < 11) {
            result.add("فولتية البطارية أقل من 11 فولت");
        }

        if (readings.rpm == null) {
            result.add("لم تُقرأ سرعة المحرك");
        } else if (readings.rpm > 0) {
            result.add("يجب إيقاف المحرك");
        }

        if (readings.speed == null) {
            result.add("لم تُقرأ سرعة السيارة");
        } else if (readings.speed > 0) {
            result.add("يجب أن تكون السيارة متوقفة");
        }

        return j1.k_2.a(result);
    }

    public static boolean isAirbagUnit(String unitName) {
        if (!airbagKeywords.isEmpty()) {
            Iterator<String> it = airbagKeywords.iterator();
            while (it.hasNext()) {
                String keyword = it.next();
                if (StringsKt.contains(unitName, keyword, true)) {
                    return true;
                }
            }
        }
        // The keywords are checked first; the pattern is tried only when none of them matches.
        return airbagPattern.a(unitName);
    }

    public static boolean isExcludedHeader(String header) {
        Set<String> excluded = SetsKt.setOf(new String[]{"715", "18DA15F1"});
        String normalized = StringsKt.trim(header).toString();
        Locale us = Locale.US;
        // Locale.US keeps case conversion independent of the device language, so "18da15f1"
        // matches "18DA15F1".
        String upper = normalized.toUpperCase(us);
        return excluded.contains(upper);
    }
}
