package r1;

/** The Android SDK version read by reflection from Build.VERSION.SDK_INT; null off Android. */
public final class a_2 {
    public static final Integer a;

    static {
        Integer version = null;
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (value instanceof Integer && (Integer) value > 0) {
                version = (Integer) value;
            }
        } catch (Throwable ignored) {
            // Not on Android: the version stays unknown.
        }
        a = version;
    }

    private a_2() {
    }
}
