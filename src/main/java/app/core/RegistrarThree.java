package app.core;

import format.MessageFormatter;
import handlers.CallHandler;
import shared.CommonUtils;

/**
 * Class initialization builds one EventType property for each number 1 to 3, all with
 * IntEncoding.DEFAULT.
 */
public final class RegistrarThree implements CallHandler {
    public static final RegistrarThree INSTANCE = new RegistrarThree();

    static {
        Registration reg1 = new Registration(1, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg1));
        Registration reg2 = new Registration(2, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg2));
        Registration reg3 = new Registration(3, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg3));
    }

    @Override
    public final void handle(Object event, Object result) {
        // Every call throws via CommonUtils.unsupported; result is never read.
        throw CommonUtils.unsupported(event);
    }
}
