package app.obd.ui;

import java.util.Map;

public abstract class SensorNames {
    /**
     * Both tables must keep the same integer keys; a key present in only one makes getLabel return
     * null while that language is active.
     */
    public static final Object ARABIC_LABELS = j1.v_2.c(new i1.a_2[]{new i1.a_2(5, "حرارة المحرك"), new i1.a_2(66, "البطارية"), new i1.a_2(4, "حمل المحرك"), new i1.a_2(17, "الخانق"), new i1.a_2(15, "هواء السحب"), new i1.a_2(11, "ضغط السحب"), new i1.a_2(16, "تدفق الهواء"), new i1.a_2(14, "توقيت الإشعال"), new i1.a_2(6, "تصحيح قصير"), new i1.a_2(7, "تصحيح طويل"), new i1.a_2(20, "حساس الأكسجين"), new i1.a_2(47, "الوقود")});
    public static final Object ENGLISH_LABELS = j1.v_2.c(new i1.a_2[]{new i1.a_2(5, "Engine temp"), new i1.a_2(66, "Battery"), new i1.a_2(4, "Engine load"), new i1.a_2(17, "Throttle"), new i1.a_2(15, "Intake air"), new i1.a_2(11, "Intake pressure"), new i1.a_2(16, "Air flow"), new i1.a_2(14, "Ignition timing"), new i1.a_2(6, "Short trim"), new i1.a_2(7, "Long trim"), new i1.a_2(20, "Oxygen sensor"), new i1.a_2(47, "Fuel")});

    public static String getLabel(int i) {
        // Returns null for a key in neither table. translationEnabled selects English; otherwise
        // Arabic.
        return (String) ((Map) (Translator.translationEnabled ? ENGLISH_LABELS : ARABIC_LABELS)).get(Integer.valueOf(i));
    }
}
