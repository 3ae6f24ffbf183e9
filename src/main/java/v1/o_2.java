package v1;

/** Kotlin's Ref.IntRef under the build's short name: a mutable int shared with lambdas, in field a. */
public final class o_2 implements java.io.Serializable {
    public int a;

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
