package app.core;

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
public class InputValidatorTest {
    @Test
    public void egyptianAndInternationalMobilesPassOtherNumbersDoNot() {
        assertTrue(InputValidator.isValidPhone("01012345678"));
        assertTrue(InputValidator.isValidPhone("+20 101-234-5678"));
        assertTrue(InputValidator.isValidPhone("00201512345678"));
        assertTrue(InputValidator.isValidPhone("+12345678"));
        assertFalse(InputValidator.isValidPhone("01312345678"));
        assertFalse(InputValidator.isValidPhone("0101234567"));
        assertFalse(InputValidator.isValidPhone("+1234567"));
        assertFalse(InputValidator.isValidPhone("+1234567890123456"));
        assertFalse(InputValidator.isValidPhone("\u0660\u0661\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668"));
    }

    @Test
    public void formReportsTheEmailProblemFirst() {
        assertTrue(InputValidator.isValidEmail(" a@b.eg "));
        assertFalse(InputValidator.isValidEmail("a@b.c"));
        assertFalse(InputValidator.isValidEmail("ab@cdef"));
        assertFalse(InputValidator.isValidEmail("a b@c.de"));
        assertEquals("Write a valid email", InputValidator.validationError("bad", "bad", true));
        assertEquals("Write a valid mobile number (e.g. 01012345678)", InputValidator.validationError("me@mail.eg", "bad", true));
        assertNull(InputValidator.validationError("me@mail.eg", "01012345678", false));
    }
}
