package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaymentReceiptParserTest {
    @Test
    public void receiptToOurNumberWithTheAmountIsUsable() {
        ScanResult3 r = PaymentReceiptParser.parseReceipt(1200,
                "Transfer to +20 105 555 0123 amount \u0661,\u0662\u0660\u0660.00 EGP on 05/01/2025 ref 123456789012");
        assertEquals("phone", r.account.id);
        assertTrue(r.amountFound);
        assertTrue(r.dated);
        assertEquals("123456789012", r.reference);
        assertEquals(1, r.ourAccounts);
        assertFalse(r.counterparty);
        assertNull(r.otherAmount);
        assertTrue(r.isUsable());
    }

    @Test
    public void wrongAmountForeignNumberAndMaskedCardAreFlagged() {
        ScanResult3 r = PaymentReceiptParser.parseReceipt(1200, "sent 1,150 EGP to 01099998888 card xx1234");
        assertNull(r.account);
        assertFalse(r.amountFound);
        assertEquals(Integer.valueOf(1150), r.otherAmount);
        assertTrue(r.counterparty);
        assertFalse(r.isUsable());
        assertFalse(PaymentReceiptParser.containsAmount(1200, "paid 1,200.50"));
        assertTrue(PaymentReceiptParser.parseReceipt(100, "100 le to payee.example@instapay").account.id.equals("instapay-user"));
        assertTrue(PaymentReceiptParser.parseReceipt(100, "100 le to other.user@instapay").counterparty);
    }
}
