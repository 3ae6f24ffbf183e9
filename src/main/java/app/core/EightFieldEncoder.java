/*
 * Provides a shared ObjectEncoder, INSTANCE, whose encode writes nothing to its context and
 * instead throws the exception Failures.of builds from the object passed in.
 */
package app.core;

import encoders.ObjectEncoder;
import errors.Failures;
import maps.MapSupport;

/**
 * Its static block builds EventType configs for tags 1 to 8, one per field, all with the default
 * policy.
 */
public final class EightFieldEncoder implements ObjectEncoder {
    public static final EightFieldEncoder INSTANCE = new EightFieldEncoder();

    static {
        // Each map pairs EventType.class with a ProtobufAnnotation, the same shape
        // ProtobufEncoder.fieldNumber and encodeInt read the tag and intEncoding from.
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(4, DefaultPolicy.DEFAULT)));
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(5, DefaultPolicy.DEFAULT)));
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(6, DefaultPolicy.DEFAULT)));
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(7, DefaultPolicy.DEFAULT)));
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(8, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // The context argument is never touched. Reached through
        // ProtobufEncoder.encodeNestedMessage, the throw comes in the counting pass, before any
        // key or length is written, and the finally there restores the real output.
        throw Failures.of(obj);
    }
}
