package app.core;

import app.shared.CommonCalls;

/**
 * Initialising this class registers three entries for EventType.
 */
public final class TripleCodeRegistrarB implements F0.d_2 {
    public static final TripleCodeRegistrarB INSTANCE;

    static {
        TripleCodeRegistrarB tripleCodeRegistrarB = new TripleCodeRegistrarB();

        // The entries are numbered 1 to 3, all with DefaultPolicy.DEFAULT. A throwing call fails class init.
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(1, defaultPolicy)));
        DefaultPolicy defaultPolicy2 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(2, defaultPolicy2)));
        DefaultPolicy defaultPolicy3 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(3, defaultPolicy3)));
        INSTANCE = tripleCodeRegistrarB;
    }

    /**
     * This always throws.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw CommonCalls.throwFor(obj);
    }
}
