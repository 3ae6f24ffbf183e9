/*
 * A stateless singleton consumer whose write never returns normally. INSTANCE is created before
 * the static block, which passes EventType with ProtobufAnnotation numbers 1, 2 and 3 under
 * DefaultPolicy.DEFAULT through MessageFormatter.f and then i.
 */
package app.core;

import encoding.EventConsumer;

public final class FailingConverterD implements EventConsumer {

    public static final FailingConverterD INSTANCE = new FailingConverterD();

    static {
        Class<EventType> clazz = EventType.class;
        DefaultPolicy policy = DefaultPolicy.DEFAULT;
        Templates.MessageFormatter.i(Templates.MessageFormatter.f(clazz, new ProtobufAnnotation(1, policy)));
        Class<EventType> clazz2 = EventType.class;
        DefaultPolicy policy2 = DefaultPolicy.DEFAULT;
        Templates.MessageFormatter.i(Templates.MessageFormatter.f(clazz2, new ProtobufAnnotation(2, policy2)));
        Class<EventType> clazz3 = EventType.class;
        DefaultPolicy policy3 = DefaultPolicy.DEFAULT;
        Templates.MessageFormatter.i(Templates.MessageFormatter.f(clazz3, new ProtobufAnnotation(3, policy3)));
    }

    @Override
    public final void write(Object value, Object output) {
        // Throws whatever h returns for the value; output is unused.
        throw Formatter.HashUtils.h(value);
    }
}
