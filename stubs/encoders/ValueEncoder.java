// Stand-in for the Firebase encoders ValueEncoder: writes value as one primitive into context.
package encoders;

import java.io.IOException;

public interface ValueEncoder {
    void encode(Object value, ValueEncoderContext context) throws IOException;
}
