package app.checks;

/** The message for a list position outside 0..size. */
public final class Bounds {
    private Bounds() {
    }

    public static String outOfRangeMessage(int index, int size, String name) {
        if (index < 0) {
            return name + " (" + index + ") must not be negative";
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return name + " (" + index + ") must not be greater than size (" + size + ")";
    }
}
