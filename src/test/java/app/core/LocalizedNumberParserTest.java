package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalizedNumberParserTest {
    @Test
    public void odometerTypedInArabicOrPersianDigitsReadsAsANumberInRange() {
        assertEquals(12.5d, LocalizedNumberParser.parseLocalizedDouble("\u0661\u0662\u066b\u0665"), 0.0d);
        assertEquals(123.0d, LocalizedNumberParser.parseLocalizedDouble("\u06f1\u06f2\u06f3"), 0.0d);
        assertEquals(45210.0d, LocalizedNumberParser.parseLocalizedDouble("45210"), 0.0d);
        assertEquals(1.0E7d, LocalizedNumberParser.parseLocalizedDouble("10000000"), 0.0d);
        assertNull(LocalizedNumberParser.parseLocalizedDouble("10000001"));
        assertNull(LocalizedNumberParser.parseLocalizedDouble("-1"));
        assertNull(LocalizedNumberParser.parseLocalizedDouble("NaN"));
        assertNull(LocalizedNumberParser.parseLocalizedDouble("12 km"));
    }
}
