package j1;

import java.util.Objects;

/** Kotlin's IndexedValue: an element {@link #b} with its index {@link #a}. */
public final class u_2 {
    public final int a;
    public final Object b;

    public u_2(int index, Object value) {
        this.a = index;
        this.b = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof u_2 && this.a == ((u_2) other).a && Objects.equals(this.b, ((u_2) other).b);
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.a) * 31 + (this.b == null ? 0 : this.b.hashCode());
    }

    @Override
    public String toString() {
        return "IndexedValue(index=" + this.a + ", value=" + this.b + ')';
    }
}
