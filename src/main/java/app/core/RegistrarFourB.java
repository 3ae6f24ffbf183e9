/*
 * Provides one shared CallHandler, INSTANCE, and loading the class runs four EventType builds;
 * handle accepts no event and always ends in an exception.
 */
package app.core;

import format.MessageFormatter;
import handlers.CallHandler;
import shared.CommonUtils;

/**
 * Class initialization builds one EventType property for each number 1 to 4, all with
 * DefaultPolicy.DEFAULT. This happens once, when the class is initialized.
 */
public final class RegistrarFourB implements CallHandler {
    /**
     * Java runs static initializers in source order, so this object exists before the builds in
     * the static block, which run once per class load.
     */
    public static final RegistrarFourB INSTANCE = new RegistrarFourB();

    static {
        // The number is the only value that changes from one build to the next.
        ProtobufAnnotation reg1 = new ProtobufAnnotation(1, DefaultPolicy.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg1));
        ProtobufAnnotation reg2 = new ProtobufAnnotation(2, DefaultPolicy.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg2));
        ProtobufAnnotation reg3 = new ProtobufAnnotation(3, DefaultPolicy.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg3));
        ProtobufAnnotation reg4 = new ProtobufAnnotation(4, DefaultPolicy.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg4));
    }

    @Override
    public final void handle(Object event, Object result) {
        // Never returns normally: it throws what CommonUtils.unsupported makes from event, and
        // result is ignored.
        throw CommonUtils.unsupported(event);
    }
}
