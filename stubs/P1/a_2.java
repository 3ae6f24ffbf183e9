// Stand-in for okio's Base64 alphabet, which the app calls by this short name (not reachable from
// Java in the served okio jar): the RFC 4648 alphabet as bytes.
package P1;

import java.nio.charset.StandardCharsets;

public final class a_2 {
    public static final byte[] a =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);

    private a_2() {
    }
}
