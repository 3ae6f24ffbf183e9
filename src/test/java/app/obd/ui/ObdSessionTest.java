package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObdSessionTest {
    @Test
    public void supportedPidPageBecomesThePidSetOfItsEcu() {
        // As the session reads page 0: the 01 00 reply, then its 32-bit mask.
        LinkedHashMap pids = new LinkedHashMap();
        LinkedHashMap pages = new LinkedHashMap();
        ObdSession.mapSupportedPids(pids, pages, 0,
                BranchLambda.parseModeReplies("SEARCHING...\r7E8 06 41 00 BE 3F A8 13\r7E9 03 41 00 BE\r\r>", 1, 0));
        assertEquals(new LinkedHashSet(Arrays.asList(1, 3, 4, 5, 6, 7, 11, 12, 13, 14, 15, 16, 17, 19, 21, 28, 31, 32)),
                pids.get("7E8"));
        assertFalse(pids.containsKey("7E9"));
        assertEquals(new LinkedHashSet(Arrays.asList(0)), pages.get("7E8"));
    }

    @Test
    public void multiFrameVinIsReassembledAndNoReplyGivesNone() {
        String raw = "7E8 10 14 49 02 01 31 44 34\r7E8 21 47 50 30 30 52 35 35\r7E8 22 42 31 32 33 34 35 36\r\r>";
        assertEquals(20, ((ObdReply) BranchLambda.parseReplies(raw).get(0)).bytes.size());
        assertEquals("1D4GP00R55B123456", VinProfiles.extractVin(raw));
        assertTrue(BranchLambda.parseReplies("SEARCHING...\rNO DATA\r>").isEmpty());
        assertNull(VinProfiles.extractVin("SEARCHING...\rNO DATA\r>"));
    }
}
