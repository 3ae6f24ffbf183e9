/*
 * Provides one shared CallHandler whose handle throws for every event.
 */
package app.core;

import format.MessageFormatter;
import handlers.CallHandler;
import shared.CommonUtils;

/**
 * Class initialization builds a single EventType property, number 1, with DefaultPolicy.DEFAULT.
 */
public final class RegistrarOne implements CallHandler {
    /**
     * Set before the static block runs, because Java runs static initializers in source order.
     */
    public static final RegistrarOne INSTANCE = new RegistrarOne();

    static {
        ProtobufAnnotation reg1 = new ProtobufAnnotation(1, DefaultPolicy.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg1));
    }

    @Override
    public final void handle(Object event, Object result) {
        // Throws what CommonUtils.unsupported builds from event; result is not read.
        throw CommonUtils.unsupported(event);
    }
}
