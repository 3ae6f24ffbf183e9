/*
 * Serializes a range of byte strings as a trie of 32-bit ints in an okio Buffer, with one
 * recursive call per node below the first. Each node starts with a count, negative for a run of
 * shared bytes and positive for a branch. Next comes the value of a string ending exactly at that
 * node, or -1. Values come from buffers at the string's index. Child nodes are written to a
 * scratch Buffer and appended after their parent, which refers to them by negated int position,
 * computed from nodeIndex plus the ints already written.
 */
package app.core;

import java.util.ArrayList;

public abstract class PrefixTreeWriter {
    // Writes the byte strings in [fromIndex, toIndex), which share their first labelPosition bytes, as trie nodes of ints.
    public static final void encodeRange(long nodeIndex, okio.Buffer indexBytes, int labelPosition, ArrayList<okio.ByteString> byteStrings, int fromIndex, int toIndex, ArrayList<Integer> buffers) {
        // The range must be non-empty, and every string in it must be at least labelPosition bytes
        // long.
        if (fromIndex >= toIndex) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        for (int i = fromIndex; i < toIndex; i++) {
            if (byteStrings.get(i).size() < labelPosition) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
        okio.ByteString firstByteString = byteStrings.get(fromIndex);
        okio.ByteString lastByteString = byteStrings.get(toIndex - 1);
        int i2 = -1;
        // The first string ends exactly at this node, so its value becomes the node's own and it
        // leaves the range. Only the first string is checked, so a string ending here must sort
        // first.
        if (labelPosition == firstByteString.size()) {
            i2 = buffers.get(fromIndex).intValue();
            fromIndex++;
            firstByteString = byteStrings.get(fromIndex);
        }
        if (firstByteString.getByte(labelPosition) == lastByteString.getByte(labelPosition)) {
            // All strings share a run of bytes: write one node holding the whole common prefix.
            int i3 = 0;
            for (int min = Math.min(firstByteString.size(), lastByteString.size()), j = labelPosition; j < min && firstByteString.getByte(j) == lastByteString.getByte(j); j++) {
                i3++;
            }
            // The child starts after the ints already written plus nodeIndex, 2 header ints, i3
            // bytes and 1 pointer. For "abc" and "abd" at 0, with nodeIndex 0 and an empty buffer,
            // i3 is 2, so -2, -1, 'a', 'b' and -5 are written and the child starts at int 5.
            long size = (indexBytes.size() / 4) + nodeIndex + 2 + i3 + 1;
            indexBytes.writeInt(-i3);
            indexBytes.writeInt(i2);
            int i4 = labelPosition;
            while (i4 < labelPosition + i3) {
                indexBytes.writeInt(firstByteString.getByte(i4) & 0xff);
                i4++;
            }
            if (fromIndex + 1 == toIndex) {
                // With one string left, it must end right after the shared bytes, and its value is
                // written in place of a pointer.
                if (i4 != byteStrings.get(fromIndex).size()) {
                    throw new IllegalStateException("Check failed.");
                }
                indexBytes.writeInt(buffers.get(fromIndex).intValue());
                return;
            } else {
                okio.Buffer byteWriter = new okio.Buffer();
                // The child buffer is still empty, so the pointer is -size, and the child is
                // encoded with size as its own nodeIndex.
                indexBytes.writeInt(((int) ((byteWriter.size() / 4) + size)) * (-1));
                encodeRange(size, byteWriter, labelPosition + i3, byteStrings, fromIndex, toIndex, buffers);
                indexBytes.write(byteWriter, byteWriter.size());
                return;
            }
        }
        // The strings branch at labelPosition: write one entry per distinct byte.
        int i5 = 1;
        // Counts changes between neighbours, so equal bytes at labelPosition must be adjacent. The
        // bytes a, a, b, c give 3.
        for (int i6 = fromIndex + 1; i6 < toIndex; i6++) {
            if (byteStrings.get(i6 - 1).getByte(labelPosition) != byteStrings.get(i6).getByte(labelPosition)) {
                i5++;
            }
        }
        // Children begin after 2 header ints plus one byte and one pointer or value per branch.
        // With nodeIndex 0, an empty buffer and 3 branches, that is int 8.
        long size2 = (indexBytes.size() / 4) + nodeIndex + 2 + (i5 * 2);
        indexBytes.writeInt(i5);
        indexBytes.writeInt(i2);
        for (int i7 = fromIndex; i7 < toIndex; i7++) {
            byte byteAt = byteStrings.get(i7).getByte(labelPosition);
            if (i7 == fromIndex || byteAt != byteStrings.get(i7 - 1).getByte(labelPosition)) {
                indexBytes.writeInt(byteAt & 0xff);
            }
        }
        okio.Buffer byteWriter2 = new okio.Buffer();
        int i8 = fromIndex;
        while (i8 < toIndex) {
            byte byteAt2 = byteStrings.get(i8).getByte(labelPosition);
            int rangeEnd = toIndex;
            for (int i9 = i8 + 1; i9 < toIndex; i9++) {
                if (byteAt2 != byteStrings.get(i9).getByte(labelPosition)) {
                    rangeEnd = i9;
                    break;
                }
            }
            // A group of one string ending right after this byte stores its value inline.
            // Otherwise a negated pointer to the next free slot in byteWriter2 is written, and
            // that child is encoded there.
            if (i8 + 1 == rangeEnd && labelPosition + 1 == byteStrings.get(i8).size()) {
                indexBytes.writeInt(buffers.get(i8).intValue());
            } else {
                indexBytes.writeInt(((int) ((byteWriter2.size() / 4) + size2)) * (-1));
                encodeRange(size2, byteWriter2, labelPosition + 1, byteStrings, i8, rangeEnd, buffers);
            }
            i8 = rangeEnd;
        }
        // All children follow the branch entries, in the order their pointers were written.
        indexBytes.write(byteWriter2, byteWriter2.size());
    }
}
