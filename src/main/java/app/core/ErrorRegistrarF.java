package app.core;

import app.core.a_2;
import app.core.d_2;
import app.core.e_2;

public final class ErrorRegistrarF implements F0.d_2 {
    /**
     * Loading the class registers five e_2 entries, tagged 1 to 5.
     */
    public static final ErrorRegistrarF INSTANCE = new ErrorRegistrarF();

    static {
        p.f_2.i(p.f_2.f(e_2.class, new a_2(1, d_2.DEFAULT)));
        p.f_2.i(p.f_2.f(e_2.class, new a_2(2, d_2.DEFAULT)));
        p.f_2.i(p.f_2.f(e_2.class, new a_2(3, d_2.DEFAULT)));
        p.f_2.i(p.f_2.f(e_2.class, new a_2(4, d_2.DEFAULT)));
        p.f_2.i(p.f_2.f(e_2.class, new a_2(5, d_2.DEFAULT)));
    }

    @Override
    public final void a(Object value, Object context) {
        // Never returns normally: every call throws what J.b_2.h builds.
        throw J.b_2.h(value);
    }
}
