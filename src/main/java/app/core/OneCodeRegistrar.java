package app.core;

import app.shared.CommonCalls;

/**
 * Initialising this class registers one entry for EventType.
 */
public final class OneCodeRegistrar implements F0.d_2 {
    public static final OneCodeRegistrar INSTANCE;

    static {
        OneCodeRegistrar oneCodeRegistrar = new OneCodeRegistrar();

        // The entry is number 1 with DefaultPolicy.DEFAULT.
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(1, defaultPolicy)));
        INSTANCE = oneCodeRegistrar;
    }

    /**
     * This always throws.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw CommonCalls.throwFor(obj);
    }
}
