/*
 * Lets a ValueEncoder emit one string or boolean for a field chosen beforehand and forwards it to
 * the delegate context. Before each use the caller sets field and skipDefault and clears
 * valueEncoded, as ProtobufEncoder.encode does for its one reused instance. A second add before
 * that reset throws EncodingException.
 */
package app.core;

import common.ValueSink;
import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoderContext;
import java.io.IOException;

public final class EncoderContextAdapter implements ValueEncoderContext {
    public FieldDescriptor field;
    /**
     * 0 casts the delegate to ProtobufEncoder; any other value casts it to ValueSink, so the
     * delegate's class must match the mode or add fails with ClassCastException.
     */
    public final int mode;
    /**
     * Set by the first add and cleared only by whoever prepares the next value.
     */
    public boolean valueEncoded;
    /**
     * Passed through so the delegate can drop default values such as an empty string or false.
     */
    public boolean skipDefault;
    public final ObjectEncoderContext delegate;

    public EncoderContextAdapter(ObjectEncoderContext objectEncoderContext, int i) {
        this.mode = i;
        this.valueEncoded = false;
        this.skipDefault = false;
        this.delegate = objectEncoderContext;
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        switch (this.mode) {
            case 0:
                if (this.valueEncoded) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.valueEncoded = true;
                ((ProtobufEncoder) this.delegate).encode(this.field, value, this.skipDefault);
                return this;
            default:
                if (this.valueEncoded) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.valueEncoded = true;
                ((ValueSink) this.delegate).put(this.field, value, this.skipDefault);
                return this;
        }
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        switch (this.mode) {
            case 0:
                if (this.valueEncoded) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.valueEncoded = true;
                ((ProtobufEncoder) this.delegate).encodeInt(this.field, value ? 1 : 0, this.skipDefault);
                return this;
            default:
                if (this.valueEncoded) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.valueEncoded = true;
                ((ValueSink) this.delegate).put(this.field, value ? 1 : 0, this.skipDefault);
                return this;
        }
    }
}
