package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.obd.ui.SupportDraft;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SupportMessagesTest {
    private static final String ID = "0123456789abcdef0123456789abcdef";

    @Test
    public void draftMustBeWellFormedBeforeSending() {
        SupportMessages.sendSupportMessage(new SupportDraft(ID, 1L, "bug", " App ", "It crashes\non start", ""));
        assertThrows(IllegalArgumentException.class, () ->
                SupportMessages.sendSupportMessage(new SupportDraft(ID, 1L, "other", "App", "It crashes", "")));
        assertThrows(IllegalArgumentException.class, () ->
                SupportMessages.sendSupportMessage(new SupportDraft(ID, 1L, "bug", "App\n", "It crashes", "")));
        assertThrows(IllegalArgumentException.class, () ->
                SupportMessages.sendSupportMessage(new SupportDraft(ID.toUpperCase(), 1L, "bug", "App", "It crashes", "")));
        assertThrows(IllegalArgumentException.class, () ->
                SupportMessages.sendSupportMessage(new SupportDraft(ID, 1L, "bug", "App", "  hi  ", "")));
    }

    @Test
    public void serverCodesMapToUserMessages() {
        assertEquals("You sent 3 messages this hour; try later or use the contacts below. Your draft is saved.",
                SupportMessages.localizedErrorMessage("RATE_LIMIT", true));
        assertEquals("Too many requests. Wait a moment, then retry.", SupportMessages.localizedErrorMessage("RATE_LIMITED", true));
        assertEquals("A previous request is still pending. Contact the developer below; your draft is saved.",
                SupportMessages.localizedErrorMessage("DUPLICATE_REQUEST", true));
        assertEquals("The mail server did not accept the order; try again in a few minutes. Your draft is saved.",
                SupportMessages.localizedErrorMessage("MAIL_SERVER:550", true));
    }
}
