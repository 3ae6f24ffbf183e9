// Stand-in for the Firebase encoders ObjectEncoder: writes the fields of value into context (an
// ObjectEncoderContext such as app.core.ProtobufEncoder).
package encoders;

import java.io.IOException;

public interface ObjectEncoder {
    void encode(Object value, Object context) throws IOException;
}
