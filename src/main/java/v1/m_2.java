package v1;

/** Kotlin's Ref.DoubleRef under the build's short name: a mutable double shared with lambdas, in field a. */
public final class m_2 implements java.io.Serializable {
    public double a;

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
