package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameParserTest {
    @Test
    public void faultCodeReplyGivesCodesWithStatusAndSkipsEmptySlots() {
        // 0x58 answer to the 18 02 FF 00 request: count, then id high, id low, status per code.
        ArrayList codes = FrameParser.parseFrames(Arrays.asList(0x58, 0x03, 0x41, 0x2C, 0x23, 0x00, 0x00, 0x00, 0xFF, 0xFF, 0x00, 0x00, 0x2A, 0x60, 0x01));
        assertEquals(Arrays.asList(new DtcCode(0x412C, 0x23), new DtcCode(0x002A, 0x60)), codes);
        assertEquals("16684 (P0300)", ((DtcCode) codes.get(0)).toDisplayString());
        assertEquals("00042", ((DtcCode) codes.get(1)).toDisplayString());
        assertEquals("20000", new DtcCode(20000, 0).toDisplayString());

        assertEquals(0, FrameParser.parseFrames(Arrays.asList(0x58, 0x00)).size());
        assertNull(FrameParser.parseFrames(Arrays.asList(0x7F, 0x18, 0x12)));
        assertNull(FrameParser.parseFrames(new ArrayList()));
    }
}
