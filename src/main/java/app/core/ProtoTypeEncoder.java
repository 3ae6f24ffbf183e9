package app.core;

import app.codegen.MessageFormatter;
import app.encoders.CallHandler;
import app.formatter.HashUtils;

/**
 * Registers field number 1 for EventType when the class loads. Encoding always throws.
 */
public final class ProtoTypeEncoder implements CallHandler {

    public static final ProtoTypeEncoder INSTANCE = new ProtoTypeEncoder();

    static {
        MessageFormatter.register(MessageFormatter.of(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw HashUtils.unsupported(obj);
    }
}
