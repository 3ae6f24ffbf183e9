package app.obd.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalizerTest {

    @After
    public void backToArabic() {
        Localizer.translationEnabled = false;
    }

    @Test
    public void translateMapsArabicLabelsOnlyInEnglishMode() {
        Localizer.translationEnabled = false;
        assertEquals("حمل المحرك", Localizer.translate("حمل المحرك"));

        Localizer.translationEnabled = true;
        assertEquals("Engine load", Localizer.translate("حمل المحرك"));
        assertEquals("Sensors Engine load", Localizer.translate("حساسات Engine load"));
        // No term matches: the Arabic comma and semicolon still become ASCII.
        assertEquals("نص، آخر".replace('،', ','), Localizer.translate("نص، آخر"));
        assertEquals("نص؛ آخر".replace('؛', ';'), Localizer.translate("نص؛ آخر"));
        assertEquals("plain text", Localizer.translate("plain text"));
    }

    @Test
    public void translateNameGivesArabicSensorNamesOnlyInArabicMode() {
        Localizer.translationEnabled = true;
        assertEquals("Engine load", Localizer.translateName("Engine load"));

        Localizer.translationEnabled = false;
        assertEquals("حمل المحرك", Localizer.translateName("حمل المحرك"));
        // A mode 01 PID name is looked up by its number (0x04 is engine load).
        assertEquals("حمل المحرك", Localizer.translateName("[ENGINE] RES(PID_0104)"));
        // The system tag stays in brackets and the units follow the name.
        assertEquals("[ENGINE] حمل المحرك (%)", Localizer.translateName("[ENGINE] Engine load (%)"));
        assertEquals("Unknown sensor", Localizer.translateName("Unknown sensor"));
        assertEquals(null, Localizer.translateNullable(null));
    }

    @Test
    public void formatTextFollowsTheLanguageFlagWithAsciiDigits() {
        Localizer.translationEnabled = false;
        assertEquals("السرعة 1.5", Localizer.formatText("السرعة %.1f", "Speed %.1f", 1.5));
        Localizer.translationEnabled = true;
        assertEquals("Speed 1234.5", Localizer.formatText("السرعة %.1f", "Speed %.1f", 1234.5));
    }
}
