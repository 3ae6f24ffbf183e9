/*
 * A singleton event consumer whose handle always throws what HashUtils.errorFor returns;
 * initializing the class builds seven EventType formatters, one for each annotation number 1
 * through 7, all with DefaultPolicy.DEFAULT.
 */
package app.core;

import app.events.EventConsumer;
import app.support.MessageFormatter;
import app.util.HashUtils;

public final class Registry7 implements EventConsumer {
    /**
     * Created before the static block runs, since static initializers execute in textual order.
     */
    public static final Registry7 INSTANCE = new Registry7();

    @Override
    public void handle(Object __event, Object ctx) {
        // Never completes normally; a null from errorFor would surface as a NullPointerException.
        throw HashUtils.errorFor(__event);
    }

    static {
        // Runs once on first class initialization; a failing build skips the remaining ones.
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
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            5,
            DefaultPolicy.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            6,
            DefaultPolicy.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            7,
            DefaultPolicy.DEFAULT
        )));
    }
}
