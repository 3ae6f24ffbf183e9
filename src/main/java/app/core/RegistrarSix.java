package app.core;

import format.MessageFormatter;
import handlers.CallHandler;
import shared.CommonUtils;

/**
 * Class initialization builds one EventType property for each number 1 to 6, all with
 * IntEncoding.DEFAULT. INSTANCE is created before that block runs.
 */
public final class RegistrarSix implements CallHandler {
    public static final RegistrarSix INSTANCE = new RegistrarSix();

    static {
        Registration reg1 = new Registration(1, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg1));
        Registration reg2 = new Registration(2, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg2));
        Registration reg3 = new Registration(3, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg3));
        Registration reg4 = new Registration(4, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg4));
        Registration reg5 = new Registration(5, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg5));
        Registration reg6 = new Registration(6, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg6));
    }

    @Override
    public final void handle(Object event, Object result) {
        // Every call throws whatever CommonUtils.unsupported gives for the event; result is never
        // read.
        throw CommonUtils.unsupported(event);
    }
}
