package i1;

import java.io.Serializable;

/** A failed result (kotlin.Result.Failure): a stands for the Throwable that ended the work. */
public class b_2 implements Serializable {
    public final Throwable a;

    public b_2(Throwable exception) {
        this.a = exception;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b_2 && this.a.equals(((b_2) other).a);
    }

    @Override
    public int hashCode() {
        return this.a.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + this.a + ')';
    }
}
