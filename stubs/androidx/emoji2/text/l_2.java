// Stand-in for androidx.emoji2's emoji metadata, which the app calls by this short name (a name of
// the app's own shrunk build; the served emoji2 AAR has no such class): the emoji's table in the
// font's metadata and the cached glyph test (c: 0 untested, 1 no glyph, 2 has a glyph).
package androidx.emoji2.text;

import flatbuf.TableEntry;

public final class l_2 {
    public int c;
    private final TableEntry entry;

    public l_2(TableEntry entry) {
        this.entry = entry;
    }

    public TableEntry c() {
        return entry;
    }
}
