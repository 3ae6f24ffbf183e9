package v1;

/** Kotlin's Ref.LongRef under the build's short name: a mutable long shared with lambdas, in field a. */
public final class p_2 implements java.io.Serializable {
    public long a;

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
