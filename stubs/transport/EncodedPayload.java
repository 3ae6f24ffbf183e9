// Stand-in for the datatransport EncodedPayload: bytes and the encoding they are in.
package transport;

import encoding.EncodingName;

public final class EncodedPayload {
    public final EncodingName encoding;
    public final byte[] bytes;

    public EncodedPayload(EncodingName encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
