package app.core;

import app.events.EventConsumer;
import app.support.MessageFormatter;
import app.util.HashUtils;

public final class Registry12 implements EventConsumer {
    /**
     * Assigned before the static block below, because static initializers execute top to bottom.
     */
    public static final Registry12 INSTANCE = new Registry12();

    @Override
    public void handle(Object __event, Object ctx) {
        // Always throws whatever HashUtils.errorFor returns for the event; no event is handled
        // normally.
        throw HashUtils.errorFor(__event);
    }

    static {
        // Runs once, when the class is first initialized. It registers ids 1 through 12 in
        // ascending order, each with the default scope. Adding an id means adding another block
        // here.
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            1,
            ComponentScope.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            2,
            ComponentScope.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            3,
            ComponentScope.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            4,
            ComponentScope.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            5,
            ComponentScope.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            6,
            ComponentScope.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            7,
            ComponentScope.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            8,
            ComponentScope.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            9,
            ComponentScope.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            10,
            ComponentScope.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            11,
            ComponentScope.DEFAULT
        )));
        MessageFormatter.build(MessageFormatter.of(Handled.class, new Registration(
            12,
            ComponentScope.DEFAULT
        )));
    }
}
