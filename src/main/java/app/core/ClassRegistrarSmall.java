/*
 * Singleton EventConsumer whose class loading builds four EventType descriptors, tags 1 to 4, and
 * drops each result; accept never returns normally, throwing the exception
 * HashUtils.unsupportedValue creates from p.
 */
package app.core;

import app.common.MessageFormatter;
import app.encoders.EventConsumer;
import app.util.HashUtils;

public final class ClassRegistrarSmall implements EventConsumer {
    /**
     * Created before the static block runs, since field initializers and static blocks execute top
     * to bottom.
     */
    public static final ClassRegistrarSmall INSTANCE = new ClassRegistrarSmall();

    // Field descriptors for tags 1 to 4.
    static {
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(4, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void accept(Object p, Object c) {
        // The second argument is ignored, and any first argument, null included, is handed to
        // unsupportedValue.
        throw HashUtils.unsupportedValue(p);
    }
}
