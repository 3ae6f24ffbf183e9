package app.core;

import app.core.a_2;
import app.core.d_2;
import app.core.e_2;

/**
 * The static block calls p.f_2 for field numbers 1 to 7. Every call to a throws the result of
 * J.b_2.h(value) and never touches target.
 */
public final class DefaultHandlerD implements F0.d_2 {
    public static final DefaultHandlerD INSTANCE = new DefaultHandlerD();

    static {
        Class<e_2> annotationType1 = e_2.class;
        d_2 encoding1 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType1, new a_2(1, encoding1)));
        Class<e_2> annotationType2 = e_2.class;
        d_2 encoding2 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType2, new a_2(2, encoding2)));
        Class<e_2> annotationType3 = e_2.class;
        d_2 encoding3 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType3, new a_2(3, encoding3)));
        Class<e_2> annotationType4 = e_2.class;
        d_2 encoding4 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType4, new a_2(4, encoding4)));
        Class<e_2> annotationType5 = e_2.class;
        d_2 encoding5 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType5, new a_2(5, encoding5)));
        Class<e_2> annotationType6 = e_2.class;
        d_2 encoding6 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType6, new a_2(6, encoding6)));
        Class<e_2> annotationType7 = e_2.class;
        d_2 encoding7 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(annotationType7, new a_2(7, encoding7)));
    }

    @Override
    public final void a(Object value, Object target) {
        throw J.b_2.h(value);
    }
}
