/*
 * Provides a shared ObjectEncoder, INSTANCE, whose encode writes no field and throws the exception
 * Failures.of builds from the object it receives.
 */
package app.core;

import encoders.ObjectEncoder;
import errors.Failures;
import maps.MapSupport;

/**
 * Its static block builds EventType configs for tags 1 to 3 with the default policy.
 */
public final class ThreeFieldEncoderC implements ObjectEncoder {
    public static final ThreeFieldEncoderC INSTANCE = new ThreeFieldEncoderC();

    static {
        // Each map pairs EventType.class with a ProtobufAnnotation, which is where ProtobufEncoder
        // finds a field's tag.
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw Failures.of(obj);
    }
}
