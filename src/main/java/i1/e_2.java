package i1;

import java.io.Serializable;
import java.util.Objects;

/** Kotlin's Triple: {@link #a}, {@link #b} and {@link #c} in order. */
public final class e_2<A, B, C> implements Serializable {
    public final A a;
    public final B b;
    public final C c;

    public e_2(A first, B second, C third) {
        this.a = first;
        this.b = second;
        this.c = third;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof e_2 && Objects.equals(this.a, ((e_2) other).a)
                && Objects.equals(this.b, ((e_2) other).b) && Objects.equals(this.c, ((e_2) other).c);
    }

    @Override
    public int hashCode() {
        return ((this.a == null ? 0 : this.a.hashCode()) * 31 + (this.b == null ? 0 : this.b.hashCode())) * 31
                + (this.c == null ? 0 : this.c.hashCode());
    }

    @Override
    public String toString() {
        return "(" + this.a + ", " + this.b + ", " + this.c + ')';
    }
}
