// Stand-in for the generated encoder configuration of the ML Kit logging payload. Its configure
// step registers no encoders here: the logging path sends nothing, so nothing is encoded.
package app.core;

public final class PayloadEncoder {
    public static PayloadEncoder encoder;

    public static synchronized void init() {
        if (encoder == null) {
            encoder = new PayloadEncoder();
        }
    }

    public void configure(ProtobufEncodingEngine engine) {
    }
}
