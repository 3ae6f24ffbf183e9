/*
 * A singleton CallHandler whose static initializer makes six MessageFormatter registrations
 * against EventType. Each registration uses its own ProtobufAnnotation index and
 * DefaultPolicy.DEFAULT. Its encode method rejects every input by throwing.
 */
package app.core;

import app.codegen.MessageFormatter;
import app.encoders.CallHandler;
import app.formatter.HashUtils;

/**
 * Registers field numbers 1 to 6 for EventType when the class loads.
 */
public final class LogEventEncoder implements CallHandler {

    /**
     * INSTANCE is created before the static block runs, since static members initialize in source
     * order. The first read of INSTANCE loads the class and runs all six registrations.
     */
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();

    static {
        MessageFormatter.register(MessageFormatter.of(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        MessageFormatter.register(MessageFormatter.of(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        MessageFormatter.register(MessageFormatter.of(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
        MessageFormatter.register(MessageFormatter.of(EventType.class, new ProtobufAnnotation(4, DefaultPolicy.DEFAULT)));
        MessageFormatter.register(MessageFormatter.of(EventType.class, new ProtobufAnnotation(5, DefaultPolicy.DEFAULT)));
        MessageFormatter.register(MessageFormatter.of(EventType.class, new ProtobufAnnotation(6, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // Always throws the exception built from the first argument; the second argument is never
        // used.
        throw HashUtils.unsupported(obj);
    }
}
