/*
 * Checks a byte array against an expected length and a hex SHA-256 string, turning the hex text
 * back into bytes and comparing them with MessageDigest.isEqual.
 */
package app.core;

import chars.CharFilter;
import kotlin.collections.CollectionsKt;
import text.StringUtils;
import app.util.HashUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class Sha256Verifier {
    // True when the data has the expected length (1 to 5,000,000 bytes) and its SHA-256 equals the lowercase hex hash.
    public static boolean verifySha256(byte[] data, int expectedLength, String hash) {
        try {
            // Checks short-circuit left to right, so an out-of-range length returns false before
            // data is touched, and uppercase or wrong-length hex returns false without hashing.
            if ((1 <= expectedLength && expectedLength < 5_000_001) && data.length == expectedLength && HashUtils.matchesPattern("[a-f0-9]{64}", "compile(...)", hash)) {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
                ArrayList pairs = StringUtils.splitPairs(hash);
                ArrayList bytes = new ArrayList(CollectionsKt.collectionSizeOrDefault(pairs, 10));
                Iterator it = pairs.iterator();
                while (it.hasNext()) {
                    String pair = (String) it.next();
                    CharFilter.validateRadix(16);
                    // The byte cast wraps values above 127: "ff" parses to 255 and becomes -1,
                    // matching the signed bytes the digest holds.
                    bytes.add(Byte.valueOf((byte) Integer.parseInt(pair, 16)));
                }
                return MessageDigest.isEqual(digest, CollectionsKt.toByteArray(bytes));
            }
            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable is thrown unwrapped; the
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
