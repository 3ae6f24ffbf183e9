package app.core;

import app.events.EventConsumer;
import app.support.MessageFormatter;
import app.util.HashUtils;

public final class Registry9 implements EventConsumer {
    public static final Registry9 INSTANCE = new Registry9();

    @Override
    public void handle(Object __event, Object ctx) {
        // Always throws; no event completes normally here.
        throw HashUtils.errorFor(__event);
    }

    static {
        // Runs once when the class initializes, after INSTANCE is assigned. It registers ids 1
        // through 9 in ascending order, each with the default scope.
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
    }
}
