/*
 * Value type holding one int. Equality, hash and text all derive only from left, so instances with
 * the same left are interchangeable as map or set keys.
 */
package app.obd.ui;

public final class WrongSide extends PlaceholderBase {
    public final int left;

    public WrongSide(int left) {
        this.left = left;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WrongSide)) return false;
        WrongSide other = (WrongSide) o;
        return left == other.left;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(left);
    }

    @Override
    public String toString() {
        // For example, left 3 prints as "Wrong(left=3)".
        return "Wrong(left=" + left + ")";
    }
}
