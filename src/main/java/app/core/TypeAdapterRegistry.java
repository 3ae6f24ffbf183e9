/*
 * Singleton EventConsumer with no state of its own: loading the class builds six EventType
 * descriptors, tags 1 to 6, and keeps none of them, while accept rejects any value by throwing
 * what HashUtils.unsupportedValue creates from p.
 */
package app.core;

import app.common.MessageFormatter;
import app.encoders.EventConsumer;
import app.util.HashUtils;

public final class TypeAdapterRegistry implements EventConsumer {
    /**
     * Declared before the static block, so this object is created before the six descriptors are
     * built.
     */
    public static final TypeAdapterRegistry INSTANCE = new TypeAdapterRegistry();

    // Field descriptors for tags 1 to 6.
    static {
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(4, DefaultPolicy.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(5, DefaultPolicy.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(6, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void accept(Object p, Object c) {
        // c is ignored; the call can only end by throwing.
        throw HashUtils.unsupportedValue(p);
    }

}
