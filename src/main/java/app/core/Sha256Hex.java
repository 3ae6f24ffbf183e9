/*
 * Hashes the bytes with SHA-256 and joins the 32 digest bytes into text through j1.i_2.j, with
 * ObdValueConverter(10) formatting each byte.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.obd.ui.ObdValueConverter;

public abstract class Sha256Hex {
    public static String sha256Hex(byte[] bytes) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
        return j1.i_2.j(digest, new ObdValueConverter(10));
    }
}
