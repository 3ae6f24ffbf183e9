// Stand-in for androidx.emoji2's font-request emoji config, which the app calls by this short name
// (a name of the app's own shrunk build; the served emoji2 AAR has no such class): holds the
// metadata loader that app.core.FontProvider made for the font provider it found.
package androidx.emoji2.text;

public final class o_2 {
    public final n_2 a;

    public o_2(n_2 loader) {
        this.a = loader;
    }
}
