/*
 * Turns object graphs into protobuf bytes on one output stream. encode dispatches on runtime type:
 * scalars, strings, bytes, collections and maps first. Then it tries registered ObjectEncoders as
 * length-delimited nested messages, then ValueEncoders through the shared valueContext, then
 * counts, enums and the fallback encoder. encodeNestedMessage measures nested messages by briefly
 * swapping output for a counting stream. So output and valueContext are mutable state shared by
 * every nested call of one pass.
 */
package app.core;

import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import maps.MapSupport;

/**
 * Writes objects in the protobuf wire format: each field is a varint key (tag << 3 | wire type)
 * followed by its payload. Tags come from the EventType config on each FieldDescriptor.
 */
public final class ProtobufEncoder implements ObjectEncoderContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Descriptors named key and value with tags 1 and 2, built once in the static block.
     */
    public static final FieldDescriptor KEY_FIELD;
    public static final FieldDescriptor VALUE_FIELD;
    public static final ProtobufConfigSet MAP_ENTRY_ENCODER;
    /**
     * One adapter in mode 0 serves every ValueEncoder call; encode resets it before each use.
     */
    public final EncoderContextAdapter valueContext = new EncoderContextAdapter(this, 0);
    /**
     * Not final because encodeNestedMessage replaces it during the length-counting pass.
     */
    public OutputStream output;
    public final HashMap<Class<?>, ObjectEncoder> objectEncoders;
    public final HashMap<Class<?>, ValueEncoder> valueEncoders;
    /**
     * Used for any object no other branch of encode matches.
     */
    public final ProtobufConfigSet fallbackEncoder;

    static {
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        ProtobufAnnotation keyAnnotation = new ProtobufAnnotation(1, defaultPolicy);
        HashMap<Class<?>, Object> keyProperties = new HashMap<>();
        keyProperties.put(EventType.class, keyAnnotation);
        KEY_FIELD = new FieldDescriptor("key", MapSupport.copyOf(keyProperties));
        ProtobufAnnotation valueAnnotation = new ProtobufAnnotation(2, defaultPolicy);
        HashMap<Class<?>, Object> valueProperties = new HashMap<>();
        valueProperties.put(EventType.class, valueAnnotation);
        VALUE_FIELD = new FieldDescriptor("value", MapSupport.copyOf(valueProperties));
        MAP_ENTRY_ENCODER = ProtobufConfigSet.MAP_ENTRY_ENCODER;
    }

    public ProtobufEncoder(ByteArrayOutputStream byteArrayOutputStream, HashMap<Class<?>, ObjectEncoder> map, HashMap<Class<?>, ValueEncoder> map2, ProtobufConfigSet protobufConfigSet) {
        this.output = byteArrayOutputStream;
        this.objectEncoders = map;
        this.valueEncoders = map2;
        this.fallbackEncoder = protobufConfigSet;
    }

    /**
     * Throws EncodingException when the descriptor carries no EventType config.
     */
    public static int fieldNumber(FieldDescriptor fieldDescriptor) {
        EventType config = (EventType) fieldDescriptor.properties.get(EventType.class);
        if (config == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return ((ProtobufAnnotation) config).tag;
    }

    public final void encode(FieldDescriptor fieldDescriptor, Object obj, boolean z) throws IOException {
        if (obj == null) {
            return;
        }
        // With z set an empty string is omitted. For "hi" on tag 1 the bytes are 0x0A (1 << 3 |
        // 2), 0x02, then the two UTF-8 bytes.
        if (obj instanceof CharSequence) {
            CharSequence sequence = (CharSequence) obj;
            if (z && sequence.length() == 0) {
                return;
            }
            writeVarint32((fieldNumber(fieldDescriptor) << 3) | 2);
            byte[] bytes = sequence.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            this.output.write(bytes);
            return;
        }
        if (obj instanceof Collection) {
            // Each element gets its own key, and z is false, so zeros and empty strings inside a
            // collection are still written.
            for (Object element : (Collection<?>) obj) {
                encode(fieldDescriptor, element, false);
            }
            return;
        }
        if (obj instanceof Map) {
            for (Object entry : ((Map<?, ?>) obj).entrySet()) {
                // Each Map.Entry becomes a length-delimited message built by MAP_ENTRY_ENCODER,
                // written even when it encodes to nothing.
                encodeNestedMessage(MAP_ENTRY_ENCODER, fieldDescriptor, entry, false);
            }
            return;
        }
        // Double and Float must be tested before Number, or they would reach encodeLong and lose
        // their fraction.
        if (obj instanceof Double) {
            double doubleValue = (Double) obj;
            // -0.0 compares equal to 0.0, so it is skipped as well when z is set.
            if (!z || doubleValue != 0.0d) {
                writeVarint32((fieldNumber(fieldDescriptor) << 3) | 1);
                byte[] array = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array();
                this.output.write(array);
            }
            return;
        }
        if (obj instanceof Float) {
            float floatValue = (Float) obj;
            if (!z || floatValue != 0.0f) {
                writeVarint32((fieldNumber(fieldDescriptor) << 3) | 5);
                byte[] array2 = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array();
                this.output.write(array2);
            }
            return;
        }
        if (obj instanceof Number) {
            encodeLong(fieldDescriptor, ((Number) obj).longValue(), z);
            return;
        }
        if (obj instanceof Boolean) {
            encodeInt(fieldDescriptor, ((Boolean) obj).booleanValue() ? 1 : 0, z);
            return;
        }
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            if (z && bytes.length == 0) {
                return;
            }
            writeVarint32((fieldNumber(fieldDescriptor) << 3) | 2);
            writeVarint32(bytes.length);
            this.output.write(bytes);
            return;
        }
        // Lookups use the exact runtime class, so a subclass of a registered type falls through to
        // later branches. Registered encoders come after the built-in types, so one registered for
        // String or Integer is never consulted.
        ObjectEncoder objectEncoder = this.objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            encodeNestedMessage(objectEncoder, fieldDescriptor, obj, z);
            return;
        }
        ValueEncoder valueEncoder = this.valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            EncoderContextAdapter encoderContextAdapter = this.valueContext;
            // Cleared first, or the flag left by the previous value would make the ValueEncoder's
            // add throw.
            encoderContextAdapter.valueEncoded = false;
            encoderContextAdapter.field = fieldDescriptor;
            encoderContextAdapter.skipDefault = z;
            valueEncoder.encode(obj, encoderContextAdapter);
            return;
        }
        if (obj instanceof Counted) {
            // These two branches pass true whatever z is, so a count of 0 or the first enum
            // constant is always omitted.
            encodeInt(fieldDescriptor, ((Counted) obj).count(), true);
            return;
        }
        if (obj instanceof Enum) {
            encodeInt(fieldDescriptor, ((Enum<?>) obj).ordinal(), true);
            return;
        }
        encodeNestedMessage(this.fallbackEncoder, fieldDescriptor, obj, z);
    }

    public final void encodeInt(FieldDescriptor fieldDescriptor, int i, boolean z) throws IOException {
        if (z && i == 0) {
            return;
        }
        EventType config = (EventType) fieldDescriptor.properties.get(EventType.class);
        if (config == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        ProtobufAnnotation protobufAnnotation = (ProtobufAnnotation) config;
        // intEncoding ordinal 0 writes a plain varint, 1 a zigzag varint, 2 a 4-byte little-endian
        // fixed32 with wire type 5. A negative int under ordinal 0 takes five bytes: -1 gives 0xFF
        // 0xFF 0xFF 0xFF 0x0F.
        int ordinal = protobufAnnotation.intEncoding.ordinal();
        int i2 = protobufAnnotation.tag;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    writeVarint32((i2 << 3) | 5);
                    this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array());
                }
            } else {
                // Zigzag maps -1 to 1, 1 to 2 and -2 to 3, so small negatives stay one byte.
                writeVarint32(i2 << 3);
                // zigzag encoding for signed values
                writeVarint32((i + i) ^ (i >> 31));
            }
        } else {
            writeVarint32(i2 << 3);
            writeVarint32(i);
        }
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long j) throws IOException {
        // Both add overloads pass true, so zero numbers and empty strings are left out of the
        // output.
        encodeLong(fieldDescriptor, j, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        encode(fieldDescriptor, obj, true);
        return this;
    }

    public final void encodeLong(FieldDescriptor fieldDescriptor, long j, boolean z) throws IOException {
        if (z && j == 0) {
            return;
        }
        EventType config = (EventType) fieldDescriptor.properties.get(EventType.class);
        if (config == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        ProtobufAnnotation protobufAnnotation = (ProtobufAnnotation) config;
        // Same ordinal scheme as encodeInt, but ordinal 2 writes an 8-byte fixed64 with wire type
        // 1, and a negative value under ordinal 0 takes ten varint bytes.
        int ordinal = protobufAnnotation.intEncoding.ordinal();
        int i = protobufAnnotation.tag;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    writeVarint32((i << 3) | 1);
                    this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(j).array());
                }
            } else {
                writeVarint32(i << 3);
                // zigzag encoding for signed values
                writeVarint64((j >> 63) ^ (j + j));
            }
        } else {
            writeVarint32(i << 3);
            writeVarint64(j);
        }
    }

    /**
     * Runs objectEncoder twice: once into a CountingOutputStream to learn the length, then for
     * real after the key and length prefix. The encoder must write the same bytes both times, and
     * a message nested d levels deep is encoded 2^d times.
     */
    public final void encodeNestedMessage(ObjectEncoder objectEncoder, FieldDescriptor fieldDescriptor, Object obj, boolean z) throws IOException {
        long length;
        // first pass only counts the bytes so the length prefix can be written
        try (CountingOutputStream countingStream = new CountingOutputStream(0)) {
            countingStream.count = 0L;
            OutputStream outputStream = this.output;
            this.output = countingStream;
            try {
                objectEncoder.encode(obj, this);
            } finally {
                // Restored in finally so an exception from the encoder does not leave the counting
                // stream installed.
                this.output = outputStream;
            }
            length = countingStream.count;
        }
        // With z set, a message that encodes to zero bytes is omitted entirely, key included.
        if (z && length == 0) {
            return;
        }
        writeVarint32((fieldNumber(fieldDescriptor) << 3) | 2);
        writeVarint64(length);
        objectEncoder.encode(obj, this);
    }

    public final void writeVarint32(int i) throws IOException {
        // Emits seven bits at a time, lowest first, with the high bit set on every byte but the
        // last: 300 gives 0xAC then 0x02. The unsigned shift lets negative values end after five
        // bytes.
        while ((i & (-128)) != 0) {
            this.output.write((i & 127) | 128);
            i >>>= 7;
        }
        this.output.write(i & 127);
    }

    public final void writeVarint64(long j) throws IOException {
        while (((-128) & j) != 0) {
            this.output.write((((int) j) & 127) | 128);
            j >>>= 7;
        }
        this.output.write(((int) j) & 127);
    }
}
