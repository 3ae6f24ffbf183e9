package A1;

/** Kotlin's DropTakeSequence: a sequence that can take its first elements without a new wrapper. */
public interface f_2<T> extends l_2<T> {
    /** take(2) */
    l_2<T> b();
}
