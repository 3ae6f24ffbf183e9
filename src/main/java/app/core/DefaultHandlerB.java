/*
 * Singleton F0.d_2 whose class initializer passes EventType.class and a ProtobufAnnotation for
 * tags 1, 2 and 3 to p.f_2.f, each with DefaultPolicy.DEFAULT, and hands each result to p.f_2.i.
 */
package app.core;


public final class DefaultHandlerB implements F0.d_2 {
    public static final DefaultHandlerB INSTANCE = new DefaultHandlerB();

    static {
        Class<EventType> annotationType1 = EventType.class;
        DefaultPolicy encoding1 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType1, new ProtobufAnnotation(1, encoding1)));
        Class<EventType> annotationType2 = EventType.class;
        DefaultPolicy encoding2 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType2, new ProtobufAnnotation(2, encoding2)));
        Class<EventType> annotationType3 = EventType.class;
        DefaultPolicy encoding3 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType3, new ProtobufAnnotation(3, encoding3)));
    }

    /**
     * Never returns normally; it throws what J.b_2.h gives for value.
     */
    @Override
    public final void a(Object value, Object target) {
        throw J.b_2.h(value);
    }
}
