/*
 * Hashes a certificate's encoded public key with SHA-256, then appends the digest to a sha256/
 * prefix, writing four output bytes for every three input bytes through the map table.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * Builds a {@code sha256/<base64>} pin from the SHA-256 hash of a certificate's
 * encoded public key.
 */
public abstract class PublicKeyPin {

    public static String sha256Pin(X509Certificate cert) throws NoSuchAlgorithmException {
        StringBuilder builder = new StringBuilder("sha256/");
        byte[] encoded = cert.getPublicKey().getEncoded();
        byte[] der = Arrays.copyOfRange(encoded, 0, encoded.length);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(der, 0, der.length);
        byte[] out = digest.digest();

        // base64 over the hash, padded with '='
        byte[] map = P1.a_2.a;
        // Output length rounds up to whole 3-byte groups: a SHA-256 digest is 32 bytes, so (32 +
        // 2) / 3 * 4 = 44 bytes.
        byte[] base64 = new byte[(out.length + 2) / 3 * 4];
        // end marks where the full groups stop: 32 - 32 % 3 = 30, so the loop handles ten groups
        // and 2 bytes remain.
        int end = out.length - out.length % 3;
        int in = 0;
        int pos = 0;
        while (in < end) {
            byte b0 = out[in];
            byte b1 = out[in + 1];
            byte b2 = out[in + 2];
            in += 3;
            // Each group's 24 bits are split into four 6-bit indexes into map, high bits first.
            base64[pos] = map[(b0 & 0xff) >> 2];
            base64[pos + 1] = map[(b0 & 3) << 4 | (b1 & 0xff) >> 4];
            base64[pos + 2] = map[(b1 & 0xf) << 2 | (b2 & 0xff) >> 6];
            base64[pos + 3] = map[b2 & 0x3f];
            pos += 4;
        }
        int rest = out.length - end;
        if (rest == 1) {
            byte b0 = out[in];
            base64[pos] = map[(b0 & 0xff) >> 2];
            base64[pos + 1] = map[(b0 & 3) << 4];
            base64[pos + 2] = 61;
            base64[pos + 3] = 61;
        } else if (rest == 2) {
            // With 2 bytes left, as for a 32-byte digest, three characters carry the 16 bits and a
            // single 61 ('=') pads the group.
            byte b0 = out[in];
            byte b1 = out[in + 1];
            base64[pos] = map[(b0 & 0xff) >> 2];
            base64[pos + 1] = map[(b0 & 3) << 4 | (b1 & 0xff) >> 4];
            base64[pos + 2] = map[(b1 & 0xf) << 2];
            base64[pos + 3] = 61;
        }
        return builder.append(new String(base64, StandardCharsets.UTF_8)).toString();
    }
}
