/*
 * A singleton CallHandler whose handle throws the exception HashUtils.unsupported builds for the
 * value. Its static initializer registers one EventType entry, numbered 1, with
 * DefaultPolicy.DEFAULT.
 */
package app.core;

import format.MessageFormatter;
import handlers.CallHandler;
import util.HashUtils;

public final class SingleTypeRegistrarA implements CallHandler {
    public static final SingleTypeRegistrarA INSTANCE = new SingleTypeRegistrarA();

    @Override
    public final void handle(Object value, Object context) {
        throw HashUtils.unsupported(value);
    }

    static {
        MessageFormatter.register(MessageFormatter.entry(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
    }
}
