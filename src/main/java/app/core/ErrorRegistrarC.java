package app.core;

import app.core.a_2;
import app.core.d_2;
import app.core.e_2;

public final class ErrorRegistrarC implements F0.d_2 {
    /**
     * Loading the class registers two e_2 entries, tagged 1 and 2.
     */
    public static final ErrorRegistrarC INSTANCE = new ErrorRegistrarC();

    static {
        p.f_2.i(p.f_2.f(e_2.class, new a_2(1, d_2.DEFAULT)));
        p.f_2.i(p.f_2.f(e_2.class, new a_2(2, d_2.DEFAULT)));
    }

    @Override
    public final void a(Object value, Object context) {
        // Never returns normally; always throws.
        throw J.b_2.h(value);
    }
}
