package app.obd.ui;

import java.util.List;

/** The in-app font sizes offered in the settings, as factors of the normal size. */
public abstract class FontScales {
    /**
     * Float values in the order the size dialog lists them; 1.0 is the normal size and 1.3 the
     * start size of large landscape screens.
     */
    public static final List<Float> SCALES = List.of(0.85f, 1.0f, 1.15f, 1.3f, 1.5f);

    /** The percentage, with the normal size marked: "100% (default)" or "100% (افتراضي)". */
    public static String label(float scale, boolean english) {
        String percent = Math.round(scale * 100.0f) + "%";
        if (scale == 1.0f) {
            return percent + (english ? " (default)" : " (افتراضي)");
        }
        return percent;
    }
}
