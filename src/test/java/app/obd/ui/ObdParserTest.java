package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import tp20.Heartbeat;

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
    public void vinRepliesWithoutSpacesAreRead() {
        // ATS0 ATH0: the length line, then indexed lines without spaces.
        assertEquals("1D4GP00R55B123456", VinProfiles.extractVin("014\r0:490201314434\r1:47503030523535\r2:42313233343536\r\r>"));
        // ATS0 ATH1: whole CAN frames, header and all, with no spaces between the bytes.
        assertEquals("1D4GP00R55B123456", VinProfiles.extractVin("7E81014490201314434\r7E82147503030523535\r7E82242313233343536\r\r>"));
    }

    @Test
    public void refusalOverTp20AcknowledgesTheUnitsLastFrame() {
        // A unit behind 0x201 that talks on 0x300, listens on 0x740 and refuses measuring block 2.
        Map<String, String> unit = Map.of("01C00010000301", "201 00 D0 00 03 40 07 01", "A00F8AFF32FF", "300 A1 0F 8A FF 4A FF",
                "1000021089", "300 B1\r300 10 00 02 50 89", "1100022102", "300 B2\r300 11 00 03 7F 21 31");
        List<String> sent = new ArrayList<>();
        Heartbeat channel = new Heartbeat((line, timeout) -> {
            sent.add((String) line);
            return unit.getOrDefault(line, "OK");
        });
        assertNull(channel.open(1));
        assertNull(channel.request(Arrays.asList(0x21, 0x02), 1000L).bytes);
        assertEquals("B2", sent.get(sent.size() - 1));
    }
}
