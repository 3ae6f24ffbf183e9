/*
 * Singleton F0.d_2 implementation whose static initializer passes EventType with
 * ProtobufAnnotation tags 1 and 2 under DefaultPolicy.DEFAULT through p.f_2.f and p.f_2.i; its a
 * method never returns normally and ignores context.
 */
package app.core;


public final class ErrorRegistrarB implements F0.d_2 {
    /**
     * Loading the class registers two EventType entries, tagged 1 and 2.
     */
    public static final ErrorRegistrarB INSTANCE = new ErrorRegistrarB();

    static {
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void a(Object value, Object context) {
        throw J.b_2.h(value);
    }
}
