/*
 * Registers five annotations of EventType with MessageFormatter at class initialization, with the
 * numbers 1, 2, 4, 5 and 6 and DefaultPolicy.DEFAULT on each; the number 3 is not among them. The
 * shared INSTANCE refuses every handle call by throwing.
 */
package app.core;

import app.events.EventConsumer;
import app.format.MessageFormatter;
import app.support.HashUtils;

public final class EventRegistrarB implements EventConsumer {
    /**
     * Java runs static initializers in text order, so this instance exists before the static
     * block's registrations run.
     */
    public static final EventRegistrarB INSTANCE = new EventRegistrarB();

    static {
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        MessageFormatter.register(MessageFormatter.annotate(
                EventType.class,
                new ProtobufAnnotation(1, defaultPolicy)
        ));

        DefaultPolicy defaultPolicy2 = DefaultPolicy.DEFAULT;
        MessageFormatter.register(MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(2, defaultPolicy2)));

        DefaultPolicy defaultPolicy3 = DefaultPolicy.DEFAULT;
        MessageFormatter.register(MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(4, defaultPolicy3)));

        DefaultPolicy defaultPolicy4 = DefaultPolicy.DEFAULT;
        MessageFormatter.register(MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(5, defaultPolicy4)));

        DefaultPolicy defaultPolicy5 = DefaultPolicy.DEFAULT;
        MessageFormatter.register(MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(6, defaultPolicy5)));
    }


    @Override
    public final void handle(Object obj, Object obj2) {
        // The exception comes from HashUtils.unexpectedException applied to the first argument;
        // the second argument plays no part.
        throw HashUtils.unexpectedException(obj);
    }
}
