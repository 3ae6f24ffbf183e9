/*
 * Sets and checks a numeric PIN held as a text hash inside LockoutState. changePin first runs
 * verifyPin on the current hash, then validates the new PIN and returns a new LockoutState, or
 * null on any rejection. verifyPin handles two stored forms. Strings starting with p2$ are split
 * into salt and hash and recomputed through derivePbkdf2; anything else is compared as a salted
 * SHA-256 hex digest. Checked exceptions from the crypto APIs are rethrown unchecked through
 * sneakyThrow.
 */
package app.core;

import app.obd.ui.HexFunction;
import app.obd.ui.LockoutState;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class PinHasher {
    /**
     * Returns null on any rejection, leaving the caller's state unchanged.
     */
    public static LockoutState changePin(LockoutState lockoutState, String currentPin, String newPin) {
        if (!verifyPin(lockoutState.hash, currentPin)) {
            return null;
        }
        int length = newPin.length();
        // Only 6 to 8 chars pass; a 9-digit PIN is rejected.
        if (6 > length || length >= 9) {
            return null;
        }
        for (int i = 0; i < newPin.length(); i++) {
            char charAt = newPin.charAt(i);
            // ':' follows '9' in ASCII, so only the digits 0 to 9 are admitted and non-ASCII
            // digits fail.
            if ('0' > charAt || charAt >= ':') {
                return null;
            }
        }
        // The default PIN is rejected too, as is a PIN for which StringsKt.toSet yields at most one
        // element.
        if (newPin.equals("2486") || StringsKt.toSet(newPin).size() <= 1) {
            // Example: 777777 has one distinct digit and is rejected.
            return null;
        }
        byte[] salt = new byte[16];
        // A fresh 16-byte salt on each change means the same PIN yields a different stored string
        // every time.
        new SecureRandom().nextBytes(salt);
        // Stored as "p2$<salt hex>$<PBKDF2 hash hex>".
        String hash = "p2$" + j1.i_2.j(salt, new HexFunction(3)) + "$" + j1.i_2.j(derivePbkdf2(newPin, salt), new HexFunction(3));
        Intrinsics.checkNotNullParameter(hash, "hash");
        // The new state carries zero failures, zero lockedUntil and zero lockouts.
        return new LockoutState(hash, 0, 0L, 0);
    }

    /**
     * Returns true only when the recomputed hash text matches the stored text byte for byte.
     */
    public static boolean verifyPin(String stored, String pin) {
        try {
            Intrinsics.checkNotNullParameter(stored, "stored");
            // The prefix match is case-sensitive, so a string starting with P2$ takes the SHA-256
            // path.
            if (!StringsKt.startsWith(stored, "p2$", false)) {
                // Legacy format: salted SHA-256 hex digest.
                Charset charset = B1.a_2.a;
                byte[] storedBytes = stored.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(storedBytes, "getBytes(...)");
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                byte[] saltedPin = ("PIN_SALT_PLACEHOLDER".concat(pin)).getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(saltedPin, "getBytes(...)");
                byte[] digest = messageDigest.digest(saltedPin);
                Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                byte[] computedBytes = j1.i_2.j(digest, new HexFunction(4)).getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(computedBytes, "getBytes(...)");
                // Compares the hex text of the digest, not raw digest bytes, so the stored string
                // must use the same hex form as HexFunction(4).
                return MessageDigest.isEqual(storedBytes, computedBytes);
            }
            // Example: p2$ab12$cd34 splits into p2, ab12 and cd34. An extra or missing $ changes
            // the count and gives false.
            List parts = StringsKt.split(stored, new char[]{'$'}, false, 0);
            if (parts.size() != 3) {
                return false;
            }
            // Each piece yielded by B1.k_2.p over the salt text is parsed as base 16.
            Iterable iterable = B1.k_2.p((CharSequence) parts.get(1));
            ArrayList arrayList = new ArrayList();
            Iterator it = iterable.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                // Pieces for which StringsKt.toIntOrNull gives null are skipped rather than failing, which
                // shortens the salt.
                Integer parsed = StringsKt.toIntOrNull((String) it.next(), 16);
                // The cast keeps the low 8 bits, so 255 becomes -1.
                Byte valueOf = parsed != null ? Byte.valueOf((byte) parsed.intValue()) : null;
                if (valueOf != null) {
                    arrayList.add(valueOf);
                }
            }
            byte[] salt = CollectionsKt.toByteArray(arrayList);
            String storedHash = (String) parts.get(2);
            Charset charset2 = B1.a_2.a;
            byte[] storedHashBytes = storedHash.getBytes(charset2);
            Intrinsics.checkNotNullExpressionValue(storedHashBytes, "getBytes(...)");
            // Uses the same HexFunction(3) encoding that changePin writes, so both sides compare
            // like for like.
            byte[] computedHashBytes = j1.i_2.j(derivePbkdf2(pin, salt), new HexFunction(3)).getBytes(charset2);
            Intrinsics.checkNotNullExpressionValue(computedHashBytes, "getBytes(...)");
            return MessageDigest.isEqual(storedHashBytes, computedHashBytes);
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unwrapped, checked exceptions included.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses PBKDF2 with HMAC-SHA256, 20,000 iterations and a 256-bit key, giving 32 bytes. Changing
     * any of these makes every stored p2$ hash fail to verify.
     */
    public static byte[] derivePbkdf2(String pin, byte[] salt) {
        try {
            SecretKeyFactory instance = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            char[] charArray = pin.toCharArray();
            Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
            byte[] encoded = instance.generateSecret(new PBEKeySpec(charArray, salt, 20000, 256)).getEncoded();
            Intrinsics.checkNotNullExpressionValue(encoded, "getEncoded(...)");
            return encoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause. It always
     * throws, and the return type exists only so callers can write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
