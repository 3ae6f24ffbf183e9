package i1;

import java.io.Serializable;
import java.util.Objects;

/**
 * Kotlin's Pair. Callers read the first value as {@link #a} or {@link #first} and the second as
 * {@link #b} or {@link #second}; both names hold the same values.
 */
public final class a_2<A, B> implements Serializable {
    public final A a;
    public final B b;
    public final A first;
    public final B second;

    public a_2(A first, B second) {
        this.a = first;
        this.b = second;
        this.first = first;
        this.second = second;
    }

    /** component1() */
    public A a() {
        return this.a;
    }

    /** component2() */
    public B b() {
        return this.b;
    }

    /** getFirst() */
    public A c() {
        return this.a;
    }

    public A getFirst() {
        return this.a;
    }

    public B getSecond() {
        return this.b;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof a_2 && Objects.equals(this.a, ((a_2) other).a) && Objects.equals(this.b, ((a_2) other).b);
    }

    @Override
    public int hashCode() {
        return (this.a == null ? 0 : this.a.hashCode()) * 31 + (this.b == null ? 0 : this.b.hashCode());
    }

    @Override
    public String toString() {
        return "(" + this.a + ", " + this.b + ')';
    }
}
