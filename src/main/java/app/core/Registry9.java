/*
 * A singleton event consumer whose handle always throws the value HashUtils.errorFor returns for
 * the event; initializing the class builds nine EventType formatters, for annotation numbers 1
 * through 9, each with DefaultPolicy.DEFAULT.
 */
package app.core;

import app.events.EventConsumer;
import app.support.MessageFormatter;
import app.util.HashUtils;

public final class Registry9 implements EventConsumer {
    /**
     * Static initializers run top to bottom, so INSTANCE is set before any formatter below is
     * built.
     */
    public static final Registry9 INSTANCE = new Registry9();

    @Override
    public void handle(Object __event, Object ctx) {
        // Never returns normally: the result of errorFor is thrown, and a null result would
        // instead raise a NullPointerException.
        throw HashUtils.errorFor(__event);
    }

    static {
        // Executes once, when the class is first initialized, building in ascending number order.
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
        // Annotation numbers run from 1 to 9 with no gaps.
        MessageFormatter.build(MessageFormatter.of(EventType.class, new ProtobufAnnotation(
            9,
            DefaultPolicy.DEFAULT
        )));
    }
}
