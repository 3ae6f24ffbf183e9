package app.core;

import app.shared.CommonCalls;

/**
 * Initialising this class registers entries 1 and 2 for EventType.
 */
public final class PairCodeRegistrarB implements F0.d_2 {
    public static final PairCodeRegistrarB INSTANCE;

    static {
        PairCodeRegistrarB pairCodeRegistrarB = new PairCodeRegistrarB();

        // Both entries use DefaultPolicy.DEFAULT. A throwing call fails class init.
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(1, defaultPolicy)));
        DefaultPolicy defaultPolicy2 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(2, defaultPolicy2)));
        INSTANCE = pairCodeRegistrarB;
    }

    /**
     * This always throws.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw CommonCalls.throwFor(obj);
    }
}
