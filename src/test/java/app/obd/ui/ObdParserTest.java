package app.obd.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObdParserTest {
    @Test
    public void adapterTextBecomesHeaderAndDataFramesAndNoiseIsSkipped() {
        String raw = "SEARCHING...\r7e8 06 41 00 be 3f a8 13\r\n7E9 1 41 0C\rNO DATA\r41 0C 1A F8\r7E8 06 4G\r7E8 06 410\r\r>";
        ArrayList frames = ObdParser.parseFrames(raw);
        assertEquals(2, frames.size());
        Pair first = (Pair) frames.get(0);
        assertEquals(Integer.valueOf(0x7E8), first.getFirst());
        assertEquals(Arrays.asList(0x06, 0x41, 0x00, 0xBE, 0x3F, 0xA8, 0x13), first.getSecond());
        Pair second = (Pair) frames.get(1);
        assertEquals(Integer.valueOf(0x7E9), second.getFirst());
        assertEquals(Arrays.asList(0x41, 0x0C), second.getSecond());
    }

    @Test
    public void vinReplyWithSpacesAndHeadersOffIsRead() {
        // ATS0 ATH0: the length line, then indexed lines without spaces.
        assertEquals("1D4GP00R55B123456", VinProfiles.extractVin("014\r0:490201314434\r1:47503030523535\r2:42313233343536\r\r>"));
    }
}
