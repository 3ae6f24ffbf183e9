package app.obd.ui;

/**
 * One UI theme of ThemePresets: its id (stored as the "uiTheme" preference), Arabic and English
 * names, whether it is dark, its colours, the card shape, the dial style and the card corner radius
 * in dp. Colours are ARGB ints.
 */
public final class ThemeSpec {
    public final String id;
    public final String nameAr;
    public final String nameEn;
    public final boolean dark;
    /** Screen background. */
    public final int bg;
    /** Cards and buttons. */
    public final int surface;
    /** Card outlines and dividers. */
    public final int border;
    public final int text;
    /** Secondary text. */
    public final int muted;
    /** Palette order: accent, action, ok, warn, err (see ThemeManager.getPalette). */
    public final int accent;
    public final int action;
    public final int ok;
    public final int warn;
    public final int err;
    public final ButtonShape card;
    public final GaugeStyle2 dial;
    public final float radiusDp;

    public ThemeSpec(String id, String nameAr, String nameEn, boolean dark, int bg, int surface, int border,
            int text, int muted, int accent, int action, int ok, int warn, int err, ButtonShape card,
            GaugeStyle2 dial, float radiusDp) {
        this.id = id;
        this.nameAr = nameAr;
        this.nameEn = nameEn;
        this.dark = dark;
        this.bg = bg;
        this.surface = surface;
        this.border = border;
        this.text = text;
        this.muted = muted;
        this.accent = accent;
        this.action = action;
        this.ok = ok;
        this.warn = warn;
        this.err = err;
        this.card = card;
        this.dial = dial;
        this.radiusDp = radiusDp;
    }

    public GaugeStyle2 getDial() {
        return this.dial;
    }
}
