/*
 * Singleton F0.d_2 whose static initializer passes ProtobufAnnotation tags 1 and 2, with the
 * default policy, for EventType through p.f_2.f and then p.f_2.i.
 */
package app.core;

import common.HashUtils;

public final class LegacyProbeRegistrar implements F0.d_2 {
    public static final LegacyProbeRegistrar INSTANCE = new LegacyProbeRegistrar();

    static {
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
    }

    public LegacyProbeRegistrar() {
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // Never returns normally: throws what HashUtils.unexpected builds from obj, and obj2 is
        // unused.
        throw HashUtils.unexpected(obj);
    }
}
