/*
 * Singleton F0.d_2 whose class initializer runs seven steps, one per tag from 1 to 7 in ascending
 * order. Each step passes EventType.class and a ProtobufAnnotation with that tag and
 * DefaultPolicy.DEFAULT to p.f_2.f, then gives the result to p.f_2.i.
 */
package app.core;


public final class DefaultHandlerD implements F0.d_2 {
    public static final DefaultHandlerD INSTANCE = new DefaultHandlerD();

    static {
        // Each step builds its own ProtobufAnnotation, and only the tag changes between steps
        // while the class and policy stay the same.
        Class<EventType> annotationType1 = EventType.class;
        DefaultPolicy encoding1 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType1, new ProtobufAnnotation(1, encoding1)));
        Class<EventType> annotationType2 = EventType.class;
        DefaultPolicy encoding2 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType2, new ProtobufAnnotation(2, encoding2)));
        Class<EventType> annotationType3 = EventType.class;
        DefaultPolicy encoding3 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType3, new ProtobufAnnotation(3, encoding3)));
        Class<EventType> annotationType4 = EventType.class;
        DefaultPolicy encoding4 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType4, new ProtobufAnnotation(4, encoding4)));
        Class<EventType> annotationType5 = EventType.class;
        DefaultPolicy encoding5 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType5, new ProtobufAnnotation(5, encoding5)));
        Class<EventType> annotationType6 = EventType.class;
        DefaultPolicy encoding6 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType6, new ProtobufAnnotation(6, encoding6)));
        Class<EventType> annotationType7 = EventType.class;
        DefaultPolicy encoding7 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType7, new ProtobufAnnotation(7, encoding7)));
    }

    /**
     * a ignores target and never returns normally; it throws the value J.b_2.h produces for value.
     */
    @Override
    public final void a(Object value, Object target) {
        throw J.b_2.h(value);
    }
}
