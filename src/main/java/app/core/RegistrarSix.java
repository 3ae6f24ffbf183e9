/*
 * Provides one shared CallHandler, INSTANCE, and loading the class runs six EventType builds once;
 * handle supports no event, so every call ends in an exception.
 */
package app.core;

import format.MessageFormatter;
import handlers.CallHandler;
import shared.CommonUtils;

/**
 * Class initialization builds one EventType property for each number 1 to 6, all with
 * DefaultPolicy.DEFAULT. INSTANCE is created before that block runs.
 */
public final class RegistrarSix implements CallHandler {
    public static final RegistrarSix INSTANCE = new RegistrarSix();

    static {
        // The number is the only value that changes between builds, so adding a seventh means
        // another annotation with number 7 and another build call.
        ProtobufAnnotation reg1 = new ProtobufAnnotation(1, DefaultPolicy.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg1));
        ProtobufAnnotation reg2 = new ProtobufAnnotation(2, DefaultPolicy.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg2));
        ProtobufAnnotation reg3 = new ProtobufAnnotation(3, DefaultPolicy.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg3));
        ProtobufAnnotation reg4 = new ProtobufAnnotation(4, DefaultPolicy.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg4));
        ProtobufAnnotation reg5 = new ProtobufAnnotation(5, DefaultPolicy.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg5));
        ProtobufAnnotation reg6 = new ProtobufAnnotation(6, DefaultPolicy.DEFAULT);
        MessageFormatter.build(MessageFormatter.property(EventType.class, reg6));
    }

    @Override
    public final void handle(Object event, Object result) {
        // Never returns normally: it throws what CommonUtils.unsupported produces from event, and
        // result is never read.
        throw CommonUtils.unsupported(event);
    }
}
