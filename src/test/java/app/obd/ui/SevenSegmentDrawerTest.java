package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SevenSegmentDrawerTest {
    @Test
    public void speedDigitsLightTheStandardSegments() {
        // a top, b upper right, c lower right, d bottom, e lower left, f upper left, g middle.
        String[] expected = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        for (int digit = 0; digit < 10; digit++) {
            assertEquals("digit " + digit, expected[digit], sorted(SevenSegmentDrawer.segmentMap['0' + digit]));
        }
        assertEquals("g", SevenSegmentDrawer.segmentMap['-']);
        assertNull(SevenSegmentDrawer.segmentMap[' ']);
    }

    private static String sorted(String s) {
        char[] c = s.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }
}
