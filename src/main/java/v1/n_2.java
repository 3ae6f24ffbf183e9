package v1;

/** Kotlin's Ref.FloatRef under the build's short name: a mutable float shared with lambdas, in field a. */
public final class n_2 implements java.io.Serializable {
    public float a;

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
