/*
 * Holds the fixed bilingual menu data for the bot: five menu titles in Arabic and English, and the
 * question entries offered under them. menuPrompt builds the text shown for a chosen menu.
 * indexOfMenu maps typed text back to a menu position. It does so by normalizing the input with
 * CommandParser.normalizeArabic and matching it against fixed aliases or either title list. Both
 * title lists must keep the same order and exactly five entries, because a position in one list
 * must mean the same menu in the other.
 */
package app.obd.ui;

import app.core.CommandParser;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public abstract class ObdMenu {
    /**
     * Position 0 here must stay the main menu, since indexOfMenu returns 0 for its aliases as well
     * as for a match on this title.
     */
    public static final List menuTitlesAr = CollectionsKt.listOf(new String[]{"🏠 القائمة الرئيسية", "📍 الموقع والاتصال", "🌡 قراءات المحرك", "⛽ الوقود والرحلات", "🛠 الحالة والسجلات"});
    /**
     * This list must match the Arabic list entry for entry; indexOfMenu relies on both having five
     * items.
     */
    public static final List menuTitlesEn = CollectionsKt.listOf(new String[]{"🏠 Main menu", "📍 Location and connection", "🌡 Engine readings", "⛽ Fuel and trips", "🛠 Health and records"});

    /**
     * Entries are grouped by their trailing integer, 1 through 4 in ascending order, and the final
     * "help" entry carries 0.
     */
    public static final List questions = CollectionsKt.listOf(new BotEntry[]{new BotEntry("location", "أين السيارة؟", "Where is the car?", 1), new BotEntry("gps", "حالة GPS", "GPS status", 1), new BotEntry("connection", "حالة الاتصال", "Connection", 1), new BotEntry("ecus", "وحدات التحكم", "ECU list", 1), new BotEntry("radar", "الرادار", "Radar", 1), new BotEntry("engine", "هل يعمل المحرك؟", "Engine running?", 2), new BotEntry("coolant", "حرارة المحرك", "Coolant temperature", 2), new BotEntry("oil", "حرارة زيت المحرك", "Oil temperature", 2), new BotEntry("intake", "حرارة هواء السحب", "Intake temp", 2), new BotEntry("ambient", "حرارة الجو", "Ambient temp", 2), new BotEntry("rpm", "دورات المحرك RPM", "RPM", 2), new BotEntry("speed", "السرعة", "Speed", 2), new BotEntry("runtime", "مدة تشغيل المحرك", "Runtime", 2), new BotEntry("battery", "جهد البطارية", "Battery voltage", 2), new BotEntry("load", "حمل المحرك", "Engine load", 2), new BotEntry("maf", "تدفق الهواء", "Mass air flow", 2), new BotEntry("map", "ضغط السحب", "Manifold pressure", 2), new BotEntry("pressure", "ضغط الوقود", "Fuel pressure", 2), new BotEntry("timing", "تقديم الاشعال", "Timing advance", 2), new BotEntry("throttle", "موضع الخانق", "Throttle position", 2), new BotEntry("pedal", "دواسة الوقود", "Accelerator pedal", 2), new BotEntry("stft", "تصحيح الوقود القصير", "Short fuel trim", 2), new BotEntry("ltft", "تصحيح الوقود الطويل", "Long fuel trim", 2), new BotEntry("oxygen", "حساس الأكسجين 1", "Oxygen sensor 1", 2), new BotEntry("catalyst", "حرارة المحفز", "Catalyst temperature", 2), new BotEntry("egr", "EGR المطلوب", "Commanded EGR", 2), new BotEntry("torque", "العزم الفعلي", "Actual torque", 2), new BotEntry("mil_distance", "مسافة لمبة العطل", "Distance with MIL", 2), new BotEntry("cleared_distance", "المسافة منذ مسح الأعطال", "Distance since codes cleared", 2), new BotEntry("barometric", "الضغط الجوي", "Barometric pressure", 2), new BotEntry("absolute_load", "الحمل المطلق", "Absolute load", 2), new BotEntry("lambda", "لامبدا المطلوبة", "Commanded lambda", 2), new BotEntry("relative_throttle", "الخانق النسبي", "Relative throttle", 2), new BotEntry("relative_pedal", "دواسة الوقود النسبي", "Relative pedal", 2), new BotEntry("hybrid", "بطارية الهجين", "Hybrid battery life", 2), new BotEntry("egr_error", "خطأ EGR", "EGR error", 2), new BotEntry("evap", "تطهير بخار الوقود", "EVAP purge", 2), new BotEntry("requested_torque", "العزم المطلوب", "Requested torque", 2), new BotEntry("reference_torque", "العزم المرجعي", "Reference torque", 2), new BotEntry("cvt_temp", "حرارة زيت الفتيس", "CVT fluid temp", 2), new BotEntry("custom_sensors", "حساسات السيارة الخاصة", "Custom vehicle sensors", 2), new BotEntry("fuel_level", "نسبة الوقود", "Fuel level", 3), new BotEntry("fuel_rate", "معدل الوقود", "Fuel rate", 3), new BotEntry("fuel_today", "استهلاك الوقود اليوم", "Fuel today", 3), new BotEntry("fuel_week", "استهلاك الوقود الأسبوع", "Fuel week", 3), new BotEntry("fuel_month", "استهلاك الوقود الشهر", "Fuel month", 3), new BotEntry("range", "باقي كام كيلو", "Remaining range", 3), new BotEntry("fuel_cost", "تكلفة الوقود", "Fuel cost", 3), new BotEntry("fuel_value", "قيمة الوقود", "Fuel value", 3), new BotEntry("current_trip", "الرحلة الحالية", "Current trip", 3), new BotEntry("last_trip", "آخر رحلة", "Last trip", 3), new BotEntry("trips_today", "رحلات اليوم", "Trips today", 3), new BotEntry("trips_yesterday", "رحلات امباريح", "Trips yesterday", 3), new BotEntry("trips_week", "رحلات الأسبوع", "Trips week", 3), new BotEntry("trips_month", "رحلات الشهر", "Trips month", 3), new BotEntry("top_speed", "أقصى سرعة", "Top speed", 3), new BotEntry("average_speed", "متوسط السرعة", "Average speed", 3), new BotEntry("last_refuel", "آخر تفويلة", "Last refuel", 3), new BotEntry("refuels", "آخر التفويلات", "Recent refuels", 3), new BotEntry("route_status", "حالة تسجيل المسار", "Route recording status", 3), new BotEntry("summary", "تقرير شامل", "Summary", 4), new BotEntry("health", "فحص الحالة", "Health check", 4), new BotEntry("faults", "آخر أعطال محفوظة", "Stored faults", 4), new BotEntry("readiness", "جاهزية الانبعاثات", "Readiness", 4), new BotEntry("alerts", "حدود التنبيهات", "Alert limits", 4), new BotEntry("maintenance", "مواعيد الصيانة", "Maintenance", 4), new BotEntry("performance", "نتائج التسارع", "Acceleration results", 4), new BotEntry("profile", "بيانات السيارة", "Vehicle profile", 4), new BotEntry("odometer", "عداد الكيلومترات", "Odometer", 4), new BotEntry("fault_history", "سجل الأعطال", "Fault history", 4), new BotEntry("fault_watch", "الفحص الدوري للأعطال", "Periodic fault check", 4), new BotEntry("calibration", "معايرة فحص الحالة", "Health calibration", 4), new BotEntry("auto_profile", "الملف التلقائي", "Automatic profile", 4), new BotEntry("renewals", "تجديد الرخص", "Licence renewals", 4), new BotEntry("version", "إصدار التطبيق", "App version", 4), new BotEntry("sensors", "الحساسات المدعومة صفحة 1", "Supported sensors page 1", 4), new BotEntry("readings", "كل القراءات صفحة 1", "All readings page 1", 4), new BotEntry("help", "كل الأوامر", "Commands", 0)});

    /**
     * index must be 0 to 4 or get throws IndexOutOfBoundsException. The result is the title, a
     * blank line, and an instruction in the same language.
     */
    public static String menuPrompt(int index, boolean english) {
        return (english ? menuTitlesEn : menuTitlesAr).get(index) + "\n\n" + (english ? "Choose a question below. Only available readings are returned with their timestamps." : "اختر السؤال من الأزرار بالأسفل. تظهر القراءات المتاحة فقط مع وقتها.");
    }

    /**
     * Returns a menu position from 0 to 4, or null when the text matches no alias or title.
     */
    public static Integer indexOfMenu(String text) {
        String normalized = CommandParser.normalizeArabic(text);
        // The aliases themselves are not normalized; they are compared as written against the
        // normalized input, so each must already be in normalized form to ever match.
        if (SetsKt.setOf(new String[]{"menu", "start", "القائمه", "القائمه الرئيسيه", "main menu"}).contains(normalized)) {
            return 0;
        }

        // Arabic and English titles are searched as one list; the remainder maps back to the menu number.
        Iterator it = CollectionsKt.plus(menuTitlesAr, menuTitlesEn).iterator();
        // i counts how many titles were skipped, so on a match it equals that title's position in
        // the ten-entry combined list.
        int i = 0;
        while (true) {
            if (it.hasNext()) {
                // Each title is normalized on every call, so a title matches whatever input
                // normalizes to the same string.
                if (CommandParser.normalizeArabic((String) it.next()).equals(normalized)) {
                    break;
                }
                i++;
            } else {
                // Exhausting the iterator without a match marks "not found" with -1, which the
                // return below turns into null.
                i = -1;
                break;
            }
        }
        Integer position = Integer.valueOf(i);

        // Arabic titles occupy positions 0 to 4 and English titles 5 to 9. For example, "Engine
        // readings" is found at 7, and 7 % 5 = 2, the same result as its Arabic title.
        return position.intValue() >= 0 ? Integer.valueOf(position.intValue() % 5) : null;
    }
}
