/*
 * Same always-throwing reject as DefaultErrorHandlers, but its static initializer registers only
 * annotation indices 1 and 2.
 */
package app.core;

import app.events.EventConsumer;

public final class FallbackErrorHandlers implements EventConsumer {
    public static final FallbackErrorHandlers INSTANCE = new FallbackErrorHandlers();

    static {
        Templates.MessageFormatter.build(Templates.MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.build(Templates.MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void reject(Object call, Object obj) {
        throw Formatter.HashUtils.failure(call);
    }
}
