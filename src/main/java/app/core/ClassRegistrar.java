/*
 * Singleton EventConsumer that builds three EventType descriptors while its class loads, keeping
 * none of them; accept rejects any value by throwing what HashUtils.unsupportedValue makes from p.
 */
package app.core;

import app.common.MessageFormatter;
import app.encoders.EventConsumer;
import app.util.HashUtils;

public final class ClassRegistrar implements EventConsumer {
    /**
     * Static initializers run in textual order, so this object exists before the descriptor block
     * below runs.
     */
    public static final ClassRegistrar INSTANCE = new ClassRegistrar();

    // Field descriptors for tags 1 to 3.
    static {
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void accept(Object p, Object c) {
        // c is never read; the call can only end with an exception.
        throw HashUtils.unsupportedValue(p);
    }
}
