/*
 * Static initialisation builds the one shared instance. In number order 1 to 6, it pairs
 * EventType.class with a ProtobufAnnotation through p.f_2.f, passing each result to p.f_2.i. Only
 * after that is INSTANCE assigned. The interface method a never returns normally.
 */
package app.core;

import app.shared.CommonCalls;

/**
 * Initialising this class registers six entries for EventType.
 */
public final class SixCodeRegistrar implements F0.d_2 {
    public static final SixCodeRegistrar INSTANCE;

    static {
        // Constructed before the six calls but published to INSTANCE only after the last one
        // returns.
        SixCodeRegistrar sixCodeRegistrar = new SixCodeRegistrar();

        // The entries are numbered 1 to 6, all with DefaultPolicy.DEFAULT. If any call throws, class init
        // fails and INSTANCE stays unset.
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(1, defaultPolicy)));
        DefaultPolicy defaultPolicy2 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(2, defaultPolicy2)));
        DefaultPolicy defaultPolicy3 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(3, defaultPolicy3)));
        DefaultPolicy defaultPolicy4 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(4, defaultPolicy4)));
        DefaultPolicy defaultPolicy5 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(5, defaultPolicy5)));
        DefaultPolicy defaultPolicy6 = DefaultPolicy.DEFAULT;
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(6, defaultPolicy6)));
        INSTANCE = sixCodeRegistrar;
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // Throws the value CommonCalls.throwFor returns for obj; obj2 goes unused.
        throw CommonCalls.throwFor(obj);
    }
}
