/*
 * Singleton F0.d_2 implementation whose static initializer runs p.f_2.f and then p.f_2.i on
 * EventType once per ProtobufAnnotation tag, 1 through 5 in order, each with
 * DefaultPolicy.DEFAULT. Calling a never returns normally: it throws what J.b_2.h yields for
 * value, and context is unused.
 */
package app.core;


public final class ErrorRegistrarF implements F0.d_2 {
    /**
     * Loading the class registers five EventType entries, tagged 1 to 5.
     */
    public static final ErrorRegistrarF INSTANCE = new ErrorRegistrarF();

    static {
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(4, DefaultPolicy.DEFAULT)));
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(5, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void a(Object value, Object context) {
        throw J.b_2.h(value);
    }
}
