// Stand-in for androidx.emoji2's glyph-check settings, which the app reads by this name: the test
// mode, 0 being the paint's own glyph test (GlyphTester), the only one there is.
package glyphs;

public final class GlyphDefaults {
    public static final int MODE = 0;

    private GlyphDefaults() {
    }
}
