/*
 * A singleton F0.d_2; loading the class builds three discarded Templates.MessageFormatter
 * descriptors from ProtobufAnnotation tags 1 to 3 on EventType with DefaultPolicy.DEFAULT. Its a
 * method throws Formatter.HashUtils.failure(value) and never returns normally.
 */
package app.core;

public final class TripleRegistrationC implements F0.d_2 {
    public static final TripleRegistrationC INSTANCE = new TripleRegistrationC();

    static {
        Templates.MessageFormatter.build(Templates.MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.build(Templates.MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.build(Templates.MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void a(Object value, Object context) {
        throw Formatter.HashUtils.failure(value);
    }
}
