/*
 * A singleton event consumer that always throws what HashUtils.errorFor gives for the event;
 * initializing the class builds three EventType formatters, for annotation numbers 1 to 3, using
 * DefaultPolicy.DEFAULT.
 */
package app.core;

import app.events.EventConsumer;
import app.support.MessageFormatter;
import app.util.HashUtils;

public final class Registry3b implements EventConsumer {
    public static final Registry3b INSTANCE = new Registry3b();

    @Override
    public void handle(Object __event, Object ctx) {
        throw HashUtils.errorFor(__event);
    }

    static {
        // These run a single time, 1 first, when the class is initialized.
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            1,
            DefaultPolicy.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            2,
            DefaultPolicy.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            3,
            DefaultPolicy.DEFAULT
        )));
    }
}
