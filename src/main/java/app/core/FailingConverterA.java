/*
 * A stateless singleton consumer whose write always fails. Loading the class creates INSTANCE,
 * then passes EventType with ProtobufAnnotation numbers 1 and 2 under DefaultPolicy.DEFAULT
 * through MessageFormatter.f and then i.
 */
package app.core;

import encoding.EventConsumer;

public final class FailingConverterA implements EventConsumer {

    public static final FailingConverterA INSTANCE = new FailingConverterA();

    static {
        Class<EventType> clazz = EventType.class;
        DefaultPolicy policy = DefaultPolicy.DEFAULT;
        Templates.MessageFormatter.i(Templates.MessageFormatter.f(clazz, new ProtobufAnnotation(1, policy)));
        Class<EventType> clazz2 = EventType.class;
        DefaultPolicy policy2 = DefaultPolicy.DEFAULT;
        Templates.MessageFormatter.i(Templates.MessageFormatter.f(clazz2, new ProtobufAnnotation(2, policy2)));
    }

    @Override
    public final void write(Object value, Object output) {
        // Throws the result of h for the value, so output is never touched and the call never
        // returns normally.
        throw Formatter.HashUtils.h(value);
    }
}
