/*
 * A singleton event consumer whose handle always throws the value HashUtils.errorFor returns;
 * initializing the class builds EventType formatters for annotation numbers 1, 2 and 3 with
 * DefaultPolicy.DEFAULT.
 */
package app.core;

import app.events.EventConsumer;
import app.support.MessageFormatter;
import app.util.HashUtils;

public final class Registry3a implements EventConsumer {
    public static final Registry3a INSTANCE = new Registry3a();

    @Override
    public void handle(Object __event, Object ctx) {
        throw HashUtils.errorFor(__event);
    }

    static {
        // These builds run once, in ascending order, when the class is first initialized.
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
