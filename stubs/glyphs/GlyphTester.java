// Stand-in for androidx.emoji2's glyph test, which the app calls by this name: asks the paint's
// font whether it draws the sequence as one glyph.
package glyphs;

import android.text.TextPaint;

public final class GlyphTester {
    private GlyphTester() {
    }

    public static boolean hasGlyph(TextPaint paint, String sequence) {
        return paint.hasGlyph(sequence);
    }
}
