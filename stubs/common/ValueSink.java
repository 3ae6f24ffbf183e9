// Stand-in for the Firebase JSON encoder context as app.core.EncoderContextAdapter hands a value
// to it: put writes one named value.
package common;

import encoders.FieldDescriptor;
import java.io.IOException;

public interface ValueSink {
    void put(FieldDescriptor field, Object value, boolean skipDefault) throws IOException;
}
