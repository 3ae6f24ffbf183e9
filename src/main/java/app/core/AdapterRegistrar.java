package app.core;

import common.HashUtils;
import app.core.a_2;
import app.core.d_2;
import app.core.e_2;

public final class AdapterRegistrar implements F0.d_2 {
    public static final AdapterRegistrar INSTANCE = new AdapterRegistrar();

    static {
        p.f_2.i(p.f_2.f(e_2.class, new a_2(1, d_2.DEFAULT)));
        p.f_2.i(p.f_2.f(e_2.class, new a_2(2, d_2.DEFAULT)));
        p.f_2.i(p.f_2.f(e_2.class, new a_2(3, d_2.DEFAULT)));
    }

    public AdapterRegistrar() {
    }

    /**
     * This always throws, built from obj. obj2 is ignored.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw HashUtils.unexpected(obj);
    }
}
