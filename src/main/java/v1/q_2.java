package v1;

/** Kotlin's Ref.ObjectRef under the build's short name: a mutable value shared with lambdas, in field a. */
public final class q_2<T> implements java.io.Serializable {
    public T a;

    public q_2() {
    }

    /** The int is unused; it is the form the callers construct it with. */
    public q_2(int unused) {
    }

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
