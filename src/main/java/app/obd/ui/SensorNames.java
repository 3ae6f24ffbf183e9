/*
 * Maps numeric sensor keys to short display labels, choosing the English or Arabic table by
 * Translator.translationEnabled at each call.
 */
package app.obd.ui;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class SensorNames {
    /**
     * Both tables use the same twelve keys, so switching language never changes which keys have a
     * label.
     */
    public static final Object ARABIC_LABELS = MapsKt.mapOf(new Pair[]{new Pair(5, "حرارة المحرك"), new Pair(66, "البطارية"), new Pair(4, "حمل المحرك"), new Pair(17, "الخانق"), new Pair(15, "هواء السحب"), new Pair(11, "ضغط السحب"), new Pair(16, "تدفق الهواء"), new Pair(14, "توقيت الإشعال"), new Pair(6, "تصحيح قصير"), new Pair(7, "تصحيح طويل"), new Pair(20, "حساس الأكسجين"), new Pair(47, "الوقود")});
    public static final Object ENGLISH_LABELS = MapsKt.mapOf(new Pair[]{new Pair(5, "Engine temp"), new Pair(66, "Battery"), new Pair(4, "Engine load"), new Pair(17, "Throttle"), new Pair(15, "Intake air"), new Pair(11, "Intake pressure"), new Pair(16, "Air flow"), new Pair(14, "Ignition timing"), new Pair(6, "Short trim"), new Pair(7, "Long trim"), new Pair(20, "Oxygen sensor"), new Pair(47, "Fuel")});

    public static String getLabel(int i) {
        // A key absent from the table returns null.
        return (String) ((Map) (Translator.translationEnabled ? ENGLISH_LABELS : ARABIC_LABELS)).get(Integer.valueOf(i));
    }
}
