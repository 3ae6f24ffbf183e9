// Stand-in for the two built-in object encoders of the Firebase protobuf encoder: MAP_ENTRY_ENCODER
// writes a Map.Entry as a nested message (key tag 1, value tag 2), and DEFAULT, used for a class
// with no registered encoder, refuses it.
package app.core;

import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.Map;

public final class ProtobufConfigSet implements ObjectEncoder {
    public static final ProtobufConfigSet MAP_ENTRY_ENCODER = new ProtobufConfigSet(0);
    public static final ProtobufConfigSet DEFAULT = new ProtobufConfigSet(1);

    public final int kind;

    public ProtobufConfigSet(int kind) {
        this.kind = kind;
    }

    @Override
    public void encode(Object value, Object context) throws IOException {
        if (kind == 0) {
            Map.Entry entry = (Map.Entry) value;
            ObjectEncoderContext out = (ObjectEncoderContext) context;
            out.add(ProtobufEncoder.KEY_FIELD, entry.getKey());
            out.add(ProtobufEncoder.VALUE_FIELD, entry.getValue());
            return;
        }
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
