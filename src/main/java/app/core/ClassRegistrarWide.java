/*
 * Singleton EventConsumer whose class loading builds six EventType descriptors, tags 1 to 6, and
 * discards each result. accept handles nothing: it throws the exception HashUtils.unsupportedValue
 * creates from p. ConverterKind.registerMappings binds this instance to ClassRegistrarWideRecord.
 */
package app.core;

import app.common.MessageFormatter;
import app.encoders.EventConsumer;
import app.util.HashUtils;

public final class ClassRegistrarWide implements EventConsumer {
    /**
     * This object is constructed before the six descriptor builds run, because static members
     * initialize in textual order.
     */
    public static final ClassRegistrarWide INSTANCE = new ClassRegistrarWide();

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
        // Reaching here always ends the call with an exception; c is not consulted.
        throw HashUtils.unsupportedValue(p);
    }
}
