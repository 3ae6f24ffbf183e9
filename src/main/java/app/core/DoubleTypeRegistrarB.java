/*
 * A singleton CallHandler whose handle throws the exception HashUtils.unsupported builds for the
 * value. Its static initializer registers two EventType entries with MessageFormatter, numbered 1
 * and 2, using DefaultPolicy.DEFAULT.
 */
package app.core;

import format.MessageFormatter;
import handlers.CallHandler;
import util.HashUtils;

public final class DoubleTypeRegistrarB implements CallHandler {
    public static final DoubleTypeRegistrarB INSTANCE = new DoubleTypeRegistrarB();

    @Override
    public final void handle(Object value, Object context) {
        throw HashUtils.unsupported(value);
    }

    static {
        // These registrations run once, when the class is first initialized, for example on first
        // access to INSTANCE.
        MessageFormatter.register(MessageFormatter.entry(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        MessageFormatter.register(MessageFormatter.entry(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
    }
}
