/*
 * A stateless singleton consumer whose write never returns normally. Loading the class creates
 * INSTANCE before the static block runs, so the instance already exists while the five EventType
 * entries are still being set up.
 */
package app.core;

import encoding.EventConsumer;

public final class FailingConverterB implements EventConsumer {

    public static final FailingConverterB INSTANCE = new FailingConverterB();

    static {
        // Five identical steps that differ only in the ProtobufAnnotation number, 1 to 5, each
        // passing EventType and DefaultPolicy.DEFAULT through MessageFormatter.f and then i.
        Class<EventType> clazz = EventType.class;
        DefaultPolicy policy = DefaultPolicy.DEFAULT;
        Templates.MessageFormatter.i(Templates.MessageFormatter.f(clazz, new ProtobufAnnotation(1, policy)));
        Class<EventType> clazz2 = EventType.class;
        DefaultPolicy policy2 = DefaultPolicy.DEFAULT;
        Templates.MessageFormatter.i(Templates.MessageFormatter.f(clazz2, new ProtobufAnnotation(2, policy2)));
        Class<EventType> clazz3 = EventType.class;
        DefaultPolicy policy3 = DefaultPolicy.DEFAULT;
        Templates.MessageFormatter.i(Templates.MessageFormatter.f(clazz3, new ProtobufAnnotation(3, policy3)));
        Class<EventType> clazz4 = EventType.class;
        DefaultPolicy policy4 = DefaultPolicy.DEFAULT;
        Templates.MessageFormatter.i(Templates.MessageFormatter.f(clazz4, new ProtobufAnnotation(4, policy4)));
        Class<EventType> clazz5 = EventType.class;
        DefaultPolicy policy5 = DefaultPolicy.DEFAULT;
        Templates.MessageFormatter.i(Templates.MessageFormatter.f(clazz5, new ProtobufAnnotation(5, policy5)));
    }

    @Override
    public final void write(Object value, Object output) {
        // Throws whatever h returns for the value; output is ignored.
        throw Formatter.HashUtils.h(value);
    }
}
