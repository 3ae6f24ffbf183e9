/*
 * Singleton F0.d_2 whose static initializer passes one ProtobufAnnotation, tag 1 with the default
 * policy, for EventType through p.f_2.f and p.f_2.i.
 */
package app.core;

import common.HashUtils;

public final class MinimalAdapterRegistrar implements F0.d_2 {
    public static final MinimalAdapterRegistrar INSTANCE = new MinimalAdapterRegistrar();

    static {
        p.f_2.i(p.f_2.f(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
    }

    public MinimalAdapterRegistrar() {
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // Always throws what HashUtils.unexpected builds from obj.
        throw HashUtils.unexpected(obj);
    }
}
