package y1;

/** Kotlin's IntRange under the build's short name: start..endInclusive; b(value) is contains(value). */
public final class d_2 extends b_2 {
    public d_2(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    /** contains: false for null. */
    public boolean b(Integer value) {
        return value != null && this.first <= value && value <= this.last;
    }

    @Override
    public String toString() {
        return this.step == 1 ? this.first + ".." + this.last : super.toString();
    }
}
