package app.core;

import app.common.MessageFormatter;
import app.encoders.EventConsumer;
import app.util.HashUtils;

/**
 * Singleton consumer. Class loading builds the four descriptors below once, after INSTANCE is
 * assigned.
 */
public final class ClassRegistrarSmall implements EventConsumer {
    public static final ClassRegistrarSmall INSTANCE = new ClassRegistrarSmall();

    // Field descriptors for tags 1 to 4.
    static {
        MessageFormatter.build(MessageFormatter.withProperty(Handled.class, new Registration(1, ComponentScope.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(Handled.class, new Registration(2, ComponentScope.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(Handled.class, new Registration(3, ComponentScope.DEFAULT)));
        MessageFormatter.build(MessageFormatter.withProperty(Handled.class, new Registration(4, ComponentScope.DEFAULT)));
    }

    @Override
    public final void accept(Object p, Object c) {
        // Always throws, built from p; c is ignored.
        throw HashUtils.unsupportedValue(p);
    }
}
