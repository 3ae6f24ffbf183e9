package callbacks;

/** A one-argument callback, Kotlin's Function1 shape, fed a flag or a progress count; every u1.l_2 is one. */
public interface Transform {
    Object invoke(Object p1);

    default Object apply(boolean value) {
        return invoke(value);
    }

    default void onProgress(long value) {
        invoke(value);
    }
}
