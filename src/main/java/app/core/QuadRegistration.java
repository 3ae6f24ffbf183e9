/*
 * A singleton F0.d_2 whose class initialisation builds four property descriptors through
 * Templates.MessageFormatter, ProtobufAnnotation tags 1 to 4 on EventType with
 * DefaultPolicy.DEFAULT, keeping none of them. Its a method never returns normally: it throws what
 * Formatter.HashUtils.failure gives for the value.
 */
package app.core;

public final class QuadRegistration implements F0.d_2 {
    public static final QuadRegistration INSTANCE = new QuadRegistration();

    static {
        Templates.MessageFormatter.build(Templates.MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.build(Templates.MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.build(Templates.MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.build(Templates.MessageFormatter.withProperty(EventType.class, new ProtobufAnnotation(4, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void a(Object value, Object context) {
        throw Formatter.HashUtils.failure(value);
    }
}
