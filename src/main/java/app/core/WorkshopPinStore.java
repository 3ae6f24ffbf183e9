/*
 * Reads and writes the PIN hash and lockout counters in the "workshop" SharedPreferences file.
 * When no hash has been saved, loadPinState substitutes the hex SHA-256 digest of the salted
 * default PIN. That is the form PinHasher.verifyPin checks on its non-p2$ path. savePinState
 * writes all four fields back in one edit. The keys pinHash, failures, lockedUntil and lockouts
 * must match between the two methods.
 */
package app.core;

import app.obd.ui.HexFunction;
import app.obd.ui.LockoutState;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import kotlin.jvm.internal.Intrinsics;

public abstract class WorkshopPinStore {
    public static LockoutState loadPinState(Context context) {
        try {
            String pinHash;
            Intrinsics.checkNotNullParameter(context, "c");
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = context.getSharedPreferences("workshop", 0);
            String string = sharedPreferences.getString("pinHash", null);
            if (string == null) {
                // No PIN stored yet: fall back to the hash of the default PIN.
                byte[] bytes = ("PIN_SALT_PLACEHOLDER".concat("2486")).getBytes(B1.a_2.a);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
                Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                // Built with the same salt string, SHA-256 and HexFunction(4) as the legacy branch
                // of PinHasher.verifyPin, so the default PIN verifies against it.
                pinHash = j1.i_2.j(digest, new HexFunction(4));
            } else {
                pinHash = string;
            }
            // Missing counters read as 0, so with nothing saved the state starts with no failures
            // and no lock.
            int failures = sharedPreferences.getInt("failures", 0);
            long lockedUntil = sharedPreferences.getLong("lockedUntil", 0L);
            int lockouts = sharedPreferences.getInt("lockouts", 0);
            return new LockoutState(pinHash, failures, lockedUntil, lockouts);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void savePinState(Context context, LockoutState lockoutState) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(lockoutState, "s");
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // A loadPinState right after sees the new values.
        context.getSharedPreferences("workshop", 0).edit().putString("pinHash", lockoutState.hash).putInt("failures", lockoutState.failures).putLong("lockedUntil", lockoutState.lockedUntil).putInt("lockouts", lockoutState.lockouts).apply();
    }

    /**
     * Lets NoSuchAlgorithmException from MessageDigest.getInstance propagate without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
