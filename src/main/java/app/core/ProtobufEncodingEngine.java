/*
 * Holds the encoder registries. Each encode call builds a fresh ProtobufEncoder over an in-memory
 * buffer, sharing those same maps. Encoding starts from the ObjectEncoder registered for
 * ConfigHolder, which must be registered before encode is called.
 */
package app.core;

import config.EncoderConfig;
import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ValueEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class ProtobufEncodingEngine implements EncoderConfig {
    public final HashMap<Class<?>, ObjectEncoder> objectEncoders;
    public final HashMap<Class<?>, ValueEncoder> valueEncoders;
    public final ProtobufConfigSet fallbackEncoder;

    public ProtobufEncodingEngine(HashMap<Class<?>, ObjectEncoder> map, HashMap<Class<?>, ValueEncoder> map2, ProtobufConfigSet protobufConfigSet) {
        this.objectEncoders = map;
        this.valueEncoders = map2;
        this.fallbackEncoder = protobufConfigSet;
    }

    /**
     * Starts with empty registries and ProtobufConfigSet.DEFAULT as the fallback for unmatched
     * objects.
     */
    public ProtobufEncodingEngine() {
        this.objectEncoders = new HashMap<>();
        this.valueEncoders = new HashMap<>();
        this.fallbackEncoder = ProtobufConfigSet.DEFAULT;
    }

    @Override
    public EncoderConfig registerEncoder(Class cls, ObjectEncoder objectEncoder) {
        this.objectEncoders.put(cls, objectEncoder);
        // Dropping any value encoder for the class keeps a type out of both maps at once;
        // ProtobufEncoder would consult the object encoder first anyway.
        this.valueEncoders.remove(cls);
        return this;
    }

    public byte[] encode(ConfigHolder configHolder) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ProtobufEncoder protobufEncoder = new ProtobufEncoder(byteArrayOutputStream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
            // Only ConfigHolder.class itself is looked up; an encoder registered for a supertype
            // is not found.
            ObjectEncoder objectEncoder = this.objectEncoders.get(ConfigHolder.class);
            if (objectEncoder == null) {
                throw new EncodingException("No encoder for ".concat(String.valueOf(ConfigHolder.class)));
            }
            objectEncoder.encode(configHolder, protobufEncoder);
        } catch (IOException unused) {
        }
        return byteArrayOutputStream.toByteArray();
    }
}
