/*
 * Read-only window of length elements over a parent ImmutableList, starting at offset. It shares
 * the parent's backing array and translates every index by adding offset.
 */
package app.core;

import checks.IndexChecks;

public final class OffsetListView extends ImmutableList {
    public final transient int offset;
    public final transient int length;
    public final ImmutableList parent;

    public OffsetListView(ImmutableList parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override // java.util.List
    public final Object get(int index) {
        // Bounds are checked against this view's length, not against the parent's size.
        IndexChecks.checkIndex(index, this.length);
        return this.parent.get(index + this.offset);
    }

    @Override // ImmutableList
    public final ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkRange(fromIndex, toIndex, this.length);
        int start = this.offset;
        // Nested views delegate to the parent, so a view with offset 4 turns subList(1, 3) into
        // parent.subList(5, 7).
        return this.parent.subList(fromIndex + start, toIndex + start);
    }

    @Override // ImmutableList
    public final int internalArrayStart() {
        return this.parent.internalArrayStart() + this.offset;
    }

    @Override // ImmutableList
    public final int internalArrayEnd() {
        // Measured from the parent's start: parent start + offset + length.
        return this.parent.internalArrayStart() + this.offset + this.length;
    }

    @Override // java.util.List
    public final int size() {
        return this.length;
    }

    @Override // ImmutableList
    public final Object[] internalArray() {
        return this.parent.internalArray();
    }
}
