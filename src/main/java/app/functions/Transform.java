package app.functions;

/** A one-argument function, Kotlin's Function1 shape; every u1.l_2 is one. */
public interface Transform {
    Object invoke(Object p1);
}
