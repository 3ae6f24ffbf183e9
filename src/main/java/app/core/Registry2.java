/*
 * A singleton event consumer whose handle always throws the value from HashUtils.errorFor;
 * initializing the class builds two EventType formatters, for annotation numbers 1 and 2, both
 * with DefaultPolicy.DEFAULT.
 */
package app.core;

import app.events.EventConsumer;
import app.support.MessageFormatter;
import app.util.HashUtils;

public final class Registry2 implements EventConsumer {
    public static final Registry2 INSTANCE = new Registry2();

    @Override
    public void handle(Object __event, Object ctx) {
        throw HashUtils.errorFor(__event);
    }

    static {
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            1,
            DefaultPolicy.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            2,
            DefaultPolicy.DEFAULT
        )));
    }
}
