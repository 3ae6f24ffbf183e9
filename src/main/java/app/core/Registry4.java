/*
 * A singleton event consumer whose handle always throws the value from HashUtils.errorFor;
 * initializing the class builds four EventType formatters, for annotation numbers 1 through 4,
 * each with DefaultPolicy.DEFAULT.
 */
package app.core;

import app.events.EventConsumer;
import app.support.MessageFormatter;
import app.util.HashUtils;

public final class Registry4 implements EventConsumer {
    /**
     * Static initializers run in textual order, so this instance exists before the builds below.
     */
    public static final Registry4 INSTANCE = new Registry4();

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
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            3,
            DefaultPolicy.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            4,
            DefaultPolicy.DEFAULT
        )));
    }
}
