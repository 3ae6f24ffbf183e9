package app.obd.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import kotlin.collections.MapsKt;

/**
 * sensors is built once, at class load, from the table below plus PidDefinitions.definitions and
 * GaugeCatalog.metrics.
 */
public abstract class SensorTable {
    public static final ArrayList sensors;

    static {
        // Entries hold pid, name, unit, minimum, maximum, an int, label and converter. Pids are
        // decimal, so 12 prints as "0C" through hexCode.
        sensors = j1.j_2.D(j1.j_2.D(j1.k_2.f(new SensorSpec[]{
                new SensorSpec(4, "حمل المحرك", "%", 0.0d, 100.0d, 1, "حمل المحرك", new ConverterFunction(24)),
                new SensorSpec(5, "حرارة سائل التبريد", "°C", -40.0d, 150.0d, 1, "حرارة سائل التبريد", new ConverterFunction(26)),
                new SensorSpec(6, "تصحيح الوقود القصير B1", "%", -100.0d, 100.0d, 1, "تصحيح الوقود القصير B1", new ObdFormula(2)),
                new SensorSpec(7, "تصحيح الوقود الطويل B1", "%", -100.0d, 100.0d, 1, "تصحيح الوقود الطويل B1", new ObdFormula(3)),
                new SensorSpec(10, "ضغط الوقود", "kPa", 0.0d, 765.0d, 1, "ضغط الوقود", new ObdFormula(4)),
                new SensorSpec(11, "ضغط مجمع السحب", "kPa", 0.0d, 255.0d, 1, "ضغط مجمع السحب", new ObdFormula(6)),
                new SensorSpec(12, "دورات المحرك", "RPM", 0.0d, 8000.0d, 2, "دورات المحرك", new ObdFormula(7)),
                new SensorSpec(13, "السرعة", "km/h", 0.0d, 240.0d, 1, "السرعة", new ObdFormula(8)),
                new SensorSpec(14, "تقديم الإشعال", "°", -30.0d, 60.0d, 1, "تقديم الإشعال", new ObdFormula(9)),
                new SensorSpec(15, "حرارة هواء السحب", "°C", -40.0d, 120.0d, 1, "حرارة هواء السحب", new ObdFormula(10)),
                new SensorSpec(16, "تدفق الهواء", "g/s", 0.0d, 300.0d, 2, "تدفق الهواء", new ObdFormula(5)),
                new SensorSpec(17, "موضع الخانق", "%", 0.0d, 100.0d, 1, "موضع الخانق", new ObdFormula(11)),
                new SensorSpec(31, "مدة تشغيل المحرك", "s", 0.0d, 65535.0d, 2, "مدة تشغيل المحرك", new ObdFormula(12)),
                new SensorSpec(33, "المسافة ولمبة العطل مضاءة", "km", 0.0d, 65535.0d, 2, "المسافة ولمبة العطل مضاءة", new ObdFormula(13)),
                new SensorSpec(44, "EGR المطلوب", "%", 0.0d, 100.0d, 1, "EGR المطلوب", new ObdFormula(14)),
                new SensorSpec(47, "مستوى الوقود", "%", 0.0d, 100.0d, 1, "مستوى الوقود", new ObdFormula(15)),
                new SensorSpec(49, "المسافة منذ مسح الأعطال", "km", 0.0d, 65535.0d, 2, "المسافة منذ مسح الأعطال", new ObdFormula(16)),
                new SensorSpec(51, "الضغط الجوي", "kPa", 45.0d, 110.0d, 1, "الضغط الجوي", new ObdFormula(17)),
                new SensorSpec(66, "جهد وحدة التحكم", "V", 0.0d, 18.0d, 2, "جهد وحدة التحكم", new ObdFormula(18)),
                new SensorSpec(67, "الحمل المطلق", "%", 0.0d, 300.0d, 2, "الحمل المطلق", new ConverterFunction(25)),
                new SensorSpec(69, "موضع الخانق النسبي", "%", 0.0d, 100.0d, 1, "موضع الخانق النسبي", new ConverterFunction(27)),
                new SensorSpec(70, "حرارة الجو", "°C", -40.0d, 80.0d, 1, "حرارة الجو", new ConverterFunction(28)),
                new SensorSpec(73, "موضع دواسة الوقود", "%", 0.0d, 100.0d, 1, "موضع دواسة الوقود", new ConverterFunction(29)),
                new SensorSpec(92, "حرارة زيت المحرك", "°C", -40.0d, 180.0d, 1, "حرارة زيت المحرك", new ObdFormula(0)),
                new SensorSpec(94, "معدل استهلاك الوقود", "L/h", 0.0d, 100.0d, 2, "معدل استهلاك الوقود", new ObdFormula(1))
        }), PidDefinitions.definitions), GaugeCatalog.metrics);
    }

    /**
     * Scans sensors in order and returns the first spec with this pid, then tries
     * ProfileRepository.readings. Returns null if neither has it.
     */
    public static SensorSpec find(int pid) {
        Object candidate;
        Iterator it = sensors.iterator();
        while (true) {
            if (!it.hasNext()) {
                candidate = null;
                break;
            }
            candidate = it.next();
            if (((SensorSpec) candidate).pid == pid) {
                break;
            }
        }
        SensorSpec sensorSpec = (SensorSpec) candidate;
        if (sensorSpec == null) {
            VehicleProfile profile = ProfileRepository.activeDb;
            Iterable<SensorSpec> iterable = (Iterable<SensorSpec>) ProfileRepository.readings;
            for (SensorSpec sensorSpec2 : iterable) {
                if (sensorSpec2.pid == pid) {
                    return sensorSpec2;
                }
            }
            return null;
        }
        return sensorSpec;
    }

    /**
     * Reads ProfileRepository.enabledReadings() on every call, so changes to the profile show up
     * without rebuilding sensors.
     */
    public static ArrayList all() {
        return j1.j_2.D(sensors, ProfileRepository.enabledReadings());
    }

    /**
     * Pids of 4096 (0x1000) or more print as four uppercase hex digits, others as at least two: 12
     * gives "0C", 300 gives "12C", 4096 gives "1000". Locale.US keeps the digits ASCII.
     */
    public static String hexCode(int pid) {
        if (pid >= 4096) {
            Object[] args = {Integer.valueOf(pid)};
            return String.format(Locale.US, "%04X", Arrays.copyOf(args, 1));
        }
        Object[] args2 = {Integer.valueOf(pid)};
        return String.format(Locale.US, "%02X", Arrays.copyOf(args2, 1));
    }

    /**
     * Fallback order: the spec name, fixed texts for pids 1 and 2, ObdLabels.detailLabels, then a
     * generic text built from hexCode.
     */
    public static String describe(int pid) {
        String name;
        SensorSpec found = find(pid);
        // A spec with a null name falls through to the fallbacks below.
        if (found != null && (name = found.name) != null) {
            return name;
        }
        if (pid == 1) {
            return "حالة لمبة العطل وجاهزية الانبعاثات";
        }
        if (pid == 2) {
            return "العطل المسبب لبيانات التجميد";
        }
        Integer key = Integer.valueOf(pid);
        if (((Map) ObdLabels.detailLabels).containsKey(key)) {
            return (String) MapsKt.getValue((Map) ObdLabels.detailLabels, key);
        }
        // The prefix differs for pids at or above 4096, matching the hexCode width split.
        return pid >= 4096 ? "حساس سيارة 0x".concat(hexCode(pid)) : "معرّف قياسي 0x".concat(hexCode(pid));
    }
}
