package app.core;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluralFormatterTest {
    @Test
    public void arabicCountFormsFollowTheNumber() {
        assertEquals("one", PluralFormatter.pluralize(1, "one", "two", "few", "many"));
        assertEquals("two", PluralFormatter.pluralize(2, "one", "two", "few", "many"));
        assertEquals("3 few", PluralFormatter.pluralize(3, "one", "two", "few", "many"));
        assertEquals("10 few", PluralFormatter.pluralize(10, "one", "two", "few", "many"));
        assertEquals("11 many", PluralFormatter.pluralize(11, "one", "two", "few", "many"));
        assertEquals("100 many", PluralFormatter.pluralize(100, "one", "two", "few", "many"));
        assertEquals("105 few", PluralFormatter.pluralize(105, "one", "two", "few", "many"));
    }
}
