package runtime;

/** Kotlin's Ref.BooleanRef: a mutable flag shared between two steps of a task, in field value. */
public final class BooleanHolder {
    public boolean value;
}
