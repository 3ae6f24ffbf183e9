package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.obd.ui.AssistantQuery;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommandParserTest {
    private static String parse(String text) {
        List out = new ArrayList();
        for (Object o : CommandParser.parseQuery(text, new LinkedHashMap())) {
            AssistantQuery q = (AssistantQuery) o;
            out.add(q.kind + ":" + q.pid + ":" + q.period);
        }
        return String.join(",", out);
    }

    @Test
    public void questionsBecomeReadOnlyQueries() {
        assertEquals("help:0:last", parse("  \u0645\u0633\u0627\u0639\u062f\u0629 "));
        assertEquals("readonly:0:last", parse("please clear the dtc codes"));
        assertEquals("engine:0:last,sensor:92:last", parse("engine oil"));
        assertEquals("fuel:0:week", parse("fuel cost this week"));
        assertEquals("sensor:12:last", parse("pid 0x0C"));
        assertEquals("unknown:0:last", parse("pid 20"));
    }

    @Test
    public void onlyTheOwnerInAPrivateChatIsAuthorized() {
        assertTrue(CommandParser.isAuthorizedPrivateChat("123456", "123456", "123456", "private", false));
        assertFalse(CommandParser.isAuthorizedPrivateChat("123456", "123456", "123456", "group", false));
        assertFalse(CommandParser.isAuthorizedPrivateChat("123456", "123456", "999999", "private", false));
        assertFalse(CommandParser.isAuthorizedPrivateChat("123456", "123456", "123456", "private", true));
        assertFalse(CommandParser.isAuthorizedPrivateChat("012", "012", "012", "private", false));
    }
}
