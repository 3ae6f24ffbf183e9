/*
 * Event consumer whose static initializer runs MessageFormatter.build on EventType annotated with
 * ProtobufAnnotation indices 1 through 5 under DefaultPolicy.DEFAULT, and whose reject always ends
 * by throwing.
 */
package app.core;

import app.events.EventConsumer;

public final class DefaultErrorHandlers implements EventConsumer {
    public static final DefaultErrorHandlers INSTANCE = new DefaultErrorHandlers();

    static {
        Templates.MessageFormatter.build(Templates.MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.build(Templates.MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.build(Templates.MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.build(Templates.MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(4, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.build(Templates.MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(5, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void reject(Object call, Object obj) {
        // reject never returns normally: it throws the failure HashUtils builds from call, and obj
        // is ignored.
        throw Formatter.HashUtils.failure(call);
    }
}
