/*
 * A singleton event consumer whose handle always throws what HashUtils.errorFor returns for the
 * event; initializing the class builds twelve EventType formatters, one for each annotation number
 * from 1 through 12, all with DefaultPolicy.DEFAULT.
 */
package app.core;

import app.events.EventConsumer;
import app.support.MessageFormatter;
import app.util.HashUtils;

public final class Registry12 implements EventConsumer {
    /**
     * INSTANCE is created before the builds below, because static initializers run in textual
     * order.
     */
    public static final Registry12 INSTANCE = new Registry12();

    @Override
    public void handle(Object __event, Object ctx) {
        // Never returns normally: the value from errorFor is thrown, and a null value would raise
        // a NullPointerException instead.
        throw HashUtils.errorFor(__event);
    }

    static {
        // Runs once, on first initialization of the class; an exception from any build stops the
        // rest and leaves the class failing to initialize on later use.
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
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            8,
            DefaultPolicy.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            9,
            DefaultPolicy.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            10,
            DefaultPolicy.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            11,
            DefaultPolicy.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            12,
            DefaultPolicy.DEFAULT
        )));
    }
}
