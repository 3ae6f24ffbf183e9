package app.core;

import format.MessageFormatter;
import handlers.CallHandler;
import shared.CommonUtils;

/**
 * Class initialization builds one EventType property for each number 1 to 4, all with
 * IntEncoding.DEFAULT. This happens once, when the class is initialized.
 */
public final class RegistrarFour implements CallHandler {
    public static final RegistrarFour INSTANCE = new RegistrarFour();

    static {
        Registration reg1 = new Registration(1, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg1));
        Registration reg2 = new Registration(2, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg2));
        Registration reg3 = new Registration(3, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg3));
        Registration reg4 = new Registration(4, IntEncoding.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg4));
    }

    @Override
    public final void handle(Object event, Object result) {
        // Every call throws via CommonUtils.unsupported; result is never read.
        throw CommonUtils.unsupported(event);
    }
}
