package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.obd.ui.ApiException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MailUtilsTest {
    @Test
    public void atMostThreeMessagesAnHour() {
        long now = 10_000_000L;
        assertEquals(3, MailUtils.filterRecent(new ArrayList(), now));
        assertEquals(1, MailUtils.filterRecent(new ArrayList(Arrays.asList(now, now - 3_599_999L, now - 3_600_000L, now + 5L)), now));
        assertEquals(0, MailUtils.filterRecent(new ArrayList(Arrays.asList(now, now - 1L, now - 2L, now - 3L)), now));
    }

    @Test
    public void mailErrorsNameTheCauseAndQuoteTheServerReply() {
        ApiException auth = new ApiException("AUTH", "send failed: 535 5.7.8 Authentication failed");
        assertEquals("535 5.7.8", MailUtils.extractSmtpReply(auth));
        assertEquals("The app's mail account refused the sign-in; contact us with the icons below. (\u2066535 5.7.8\u2069)",
                MailUtils.errorMessage(auth, true));
        assertEquals("The mail server did not accept the order; try again in a few minutes.",
                MailUtils.errorMessage(new ApiException("SERVER", "rejected"), true));
        assertEquals("No internet or the mail server did not answer; try again.",
                MailUtils.errorMessage(new IOException("timeout"), true));
        assertNull(MailUtils.extractSmtpReply(new IOException("send failed: 535 5.7.8")));
    }
}
