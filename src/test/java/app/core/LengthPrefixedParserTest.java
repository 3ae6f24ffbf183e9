package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LengthPrefixedParserTest {
    private static final ArrayList IDS = new ArrayList(Arrays.asList("F190", "F18C"));

    @Test
    public void batchedIdentifierReplySplitsIntoEachIdentifiersBytesOrIsRefusedWhole() {
        List reply = Arrays.asList(0x62, 0xF1, 0x90, 0x41, 0x42, 0xF1, 0x8C, 0x07);
        assertEquals(Arrays.asList(Arrays.asList(0x41, 0x42), Arrays.asList(0x07)),
                LengthPrefixedParser.parseSegments(reply, IDS, lengths(2, 1)));
        // Wrong service, another identifier, too short, and bytes left over.
        assertNull(LengthPrefixedParser.parseSegments(Arrays.asList(0x7F, 0x22, 0x31), IDS, lengths(2, 1)));
        assertNull(LengthPrefixedParser.parseSegments(Arrays.asList(0x62, 0xF1, 0x90, 0x41, 0x42, 0xF1, 0x8D, 0x07), IDS, lengths(2, 1)));
        assertNull(LengthPrefixedParser.parseSegments(reply, IDS, lengths(2, 2)));
        assertNull(LengthPrefixedParser.parseSegments(reply, IDS, lengths(1, 1)));
    }

    private static ArrayList lengths(int a, int b) {
        return new ArrayList(Arrays.asList(a, b));
    }
}
