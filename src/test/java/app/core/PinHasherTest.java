package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.obd.ui.LockoutState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinHasherTest {
    /** A state whose PIN is 1357902, in the "p2$salt$hash" form that changePin stores. */
    private static LockoutState stateWithPin() {
        byte[] salt = new byte[16];
        for (int i = 0; i < salt.length; i++) {
            salt[i] = (byte) (i * 17);
        }
        return new LockoutState("p2$" + hex(salt) + "$" + hex(PinHasher.derivePbkdf2("1357902", salt)), 3, 99L, 2);
    }

    @Test
    public void storedPinVerifiesOnlyWithTheRightDigits() {
        String hash = stateWithPin().hash;
        assertTrue(PinHasher.verifyPin(hash, "1357902"));
        assertFalse(PinHasher.verifyPin(hash, "1357903"));
        assertFalse(PinHasher.verifyPin(hash.substring(0, hash.lastIndexOf('$')), "1357902"));
    }

    @Test
    public void changeNeedsTheCurrentPinAndSixToEightMixedAsciiDigits() {
        LockoutState old = stateWithPin();
        assertNull(PinHasher.changePin(old, "0000000", "2580147"));
        assertNull(PinHasher.changePin(old, "1357902", "25801"));
        assertNull(PinHasher.changePin(old, "1357902", "258014736"));
        assertNull(PinHasher.changePin(old, "1357902", "777777"));
        assertNull(PinHasher.changePin(old, "1357902", "25801a"));
        assertNull(PinHasher.changePin(old, "1357902", "\u0662\u0665\u0668\u0660\u0661\u0664"));

        LockoutState changed = PinHasher.changePin(old, "1357902", "2580147");
        assertEquals(0, changed.failures);
        assertEquals(0L, changed.lockedUntil);
        assertEquals(0, changed.lockouts);
        assertTrue(changed.hash.startsWith("p2$"));
        assertTrue(PinHasher.verifyPin(changed.hash, "2580147"));
        assertFalse(PinHasher.verifyPin(changed.hash, "1357902"));
        assertNotEquals(changed.hash, PinHasher.changePin(old, "1357902", "2580147").hash);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
