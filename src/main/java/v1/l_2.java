package v1;

/** Kotlin's Ref.BooleanRef under the build's short name: a mutable boolean shared with lambdas, in field a. */
public final class l_2 implements java.io.Serializable {
    public boolean a;

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
