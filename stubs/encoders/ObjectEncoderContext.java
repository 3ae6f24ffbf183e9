// Stand-in for the Firebase encoders ObjectEncoderContext: the sink an ObjectEncoder adds fields to.
package encoders;

import java.io.IOException;

public interface ObjectEncoderContext {
    ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException;

    ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException;
}
