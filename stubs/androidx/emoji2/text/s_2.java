// Stand-in for androidx.emoji2's emoji span, which the app looks up in an Editable by this short
// name (a name of the app's own shrunk build; the served emoji2 AAR has no such class): the span
// type that covers one emoji.
package androidx.emoji2.text;

import android.text.style.ReplacementSpan;

public abstract class s_2 extends ReplacementSpan {
}
