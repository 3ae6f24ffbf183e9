/*
 * Singleton F0.d_2 whose static initializer passes ProtobufAnnotation tags 1 to 3, with the
 * default policy, for EventType through p.f_2.f and then p.f_2.i.
 */
package app.core;

import common.HashUtils;

public final class AdapterRegistrar implements F0.d_2 {
    public static final AdapterRegistrar INSTANCE = new AdapterRegistrar();

    static {
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
    }

    public AdapterRegistrar() {
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // Never returns normally: throws what HashUtils.unexpected builds from obj, and obj2 is
        // ignored.
        throw HashUtils.unexpected(obj);
    }
}
