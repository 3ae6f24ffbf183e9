/*
 * A singleton CallHandler whose handle throws the exception HashUtils.unsupported builds for the
 * value. Its static initializer registers three EventType entries with MessageFormatter, numbered
 * 1 to 3, each with DefaultPolicy.DEFAULT, once when the class is first initialized.
 */
package app.core;

import format.MessageFormatter;
import handlers.CallHandler;
import util.HashUtils;

public final class TripleTypeRegistrarA implements CallHandler {
    public static final TripleTypeRegistrarA INSTANCE = new TripleTypeRegistrarA();

    @Override
    public final void handle(Object value, Object context) {
        throw HashUtils.unsupported(value);
    }

    static {
        MessageFormatter.register(MessageFormatter.entry(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        MessageFormatter.register(MessageFormatter.entry(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        MessageFormatter.register(MessageFormatter.entry(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
    }
}
