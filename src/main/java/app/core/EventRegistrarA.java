/*
 * Registers four annotations of EventType with MessageFormatter, carrying the numbers 1, 2, 3 and
 * 4 together with DefaultPolicy.DEFAULT, once when the class is initialized. The shared INSTANCE
 * rejects every handle call by throwing.
 */
package app.core;

import app.events.EventConsumer;
import app.format.MessageFormatter;
import app.support.HashUtils;

public final class EventRegistrarA implements EventConsumer {
    /**
     * Static initializers run in text order, so this instance is constructed before the
     * registrations in the static block below execute.
     */
    public static final EventRegistrarA INSTANCE = new EventRegistrarA();

    static {
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        MessageFormatter.register(
                MessageFormatter.annotate(
                        EventType.class,
                        new ProtobufAnnotation(1, defaultPolicy)
                )
        );

        DefaultPolicy defaultPolicy2 = DefaultPolicy.DEFAULT;
        MessageFormatter.register(MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(2, defaultPolicy2)));

        DefaultPolicy defaultPolicy3 = DefaultPolicy.DEFAULT;
        MessageFormatter.register(MessageFormatter.annotate(
                EventType.class,
                new ProtobufAnnotation(3, defaultPolicy3)
        ));

        DefaultPolicy defaultPolicy4 = DefaultPolicy.DEFAULT;
        MessageFormatter.register(MessageFormatter.annotate(EventType.class, new ProtobufAnnotation(4, defaultPolicy4)));
    }


    @Override
    public final void handle(Object obj, Object obj2) {
        // Throws whatever HashUtils.unexpectedException builds from the first argument and ignores
        // the second, so handle never returns normally.
        throw HashUtils.unexpectedException(obj);
    }
}
