// Stand-in for androidx.emoji2's glyph checker, which the app calls by this short name (a name of
// the app's own shrunk build; the served emoji2 AAR has no such class): the paint that a code-point
// sequence is measured with and the per-thread StringBuilder that the sequence is copied into.
package androidx.emoji2.text;

import android.text.TextPaint;

public final class d_2 {
    public static final ThreadLocal<StringBuilder> b = new ThreadLocal<>();
    public final TextPaint a = new TextPaint();
}
