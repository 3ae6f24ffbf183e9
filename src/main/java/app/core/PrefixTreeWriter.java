package app.core;

import java.util.ArrayList;

public abstract class PrefixTreeWriter {
    // Writes the byte strings in [fromIndex, toIndex), which share their first labelPosition bytes, as trie nodes of ints.
    public static final void encodeRange(long nodeIndex, P1.f_2 indexBytes, int labelPosition, ArrayList<P1.i_2> byteStrings, int fromIndex, int toIndex, ArrayList<Integer> buffers) {
        if (fromIndex >= toIndex) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        for (int i = fromIndex; i < toIndex; i++) {
            if (byteStrings.get(i).a() < labelPosition) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
        P1.i_2 firstByteString = byteStrings.get(fromIndex);
        P1.i_2 lastByteString = byteStrings.get(toIndex - 1);
        int i2 = -1;
        // A string that ends exactly at labelPosition is taken out of the range. Its buffer value
        // goes in the node's second slot, which stays -1 when no string ends here.
        if (labelPosition == firstByteString.a()) {
            i2 = buffers.get(fromIndex).intValue();
            fromIndex++;
            firstByteString = byteStrings.get(fromIndex);
        }
        // Comparing only the first and last string relies on the range being sorted, so every
        // string in between shares whatever those two share.
        if (firstByteString.d(labelPosition) == lastByteString.d(labelPosition)) {
            // All strings share a run of bytes: write one node holding the whole common prefix.
            int i3 = 0;
            // i3 counts the common bytes, capped by the shorter of the first and last string. If
            // both agree at labelPosition, i3 is at least 1.
            for (int min = Math.min(firstByteString.a(), lastByteString.a()), j = labelPosition; j < min && firstByteString.d(j) == lastByteString.d(j); j++) {
                i3++;
            }
            // This is the absolute slot where the child starts: ints already written, plus 2
            // header slots, i3 label slots and 1 child slot. Example: nodeIndex 0, empty writer,
            // i3 = 3 gives 6.
            long size = (indexBytes.b / 4) + nodeIndex + 2 + i3 + 1;
            // A negative count marks a prefix node, and a positive count marks a branch node.
            indexBytes.y(-i3);
            indexBytes.y(i2);
            int i4 = labelPosition;
            while (i4 < labelPosition + i3) {
                indexBytes.y(firstByteString.d(i4) & 0xff);
                i4++;
            }
            // With a single string left, the prefix must consume all of its bytes, so its value is
            // stored inline instead of as a child node.
            if (fromIndex + 1 == toIndex) {
                if (i4 != byteStrings.get(fromIndex).a()) {
                    throw new IllegalStateException("Check failed.");
                }
                indexBytes.y(buffers.get(fromIndex).intValue());
                return;
            } else {
                P1.f_2 byteWriter = new P1.f_2();
                // A child is referenced by its negated absolute slot, which keeps it apart from
                // non-negative inline values. The child is written to a separate writer and
                // appended after this node.
                indexBytes.y(((int) ((byteWriter.b / 4) + size)) * (-1));
                encodeRange(size, byteWriter, labelPosition + i3, byteStrings, fromIndex, toIndex, buffers);
                indexBytes.v(byteWriter);
                return;
            }
        }
        // The strings branch at labelPosition: write one entry per distinct byte.
        int i5 = 1;
        for (int i6 = fromIndex + 1; i6 < toIndex; i6++) {
            if (byteStrings.get(i6 - 1).d(labelPosition) != byteStrings.get(i6).d(labelPosition)) {
                i5++;
            }
        }
        // This is the slot after the header, the i5 label bytes and the i5 child slots. Example:
        // nodeIndex 0, empty writer, 3 distinct bytes gives 8.
        long size2 = (indexBytes.b / 4) + nodeIndex + 2 + (i5 * 2);
        indexBytes.y(i5);
        indexBytes.y(i2);
        for (int i7 = fromIndex; i7 < toIndex; i7++) {
            byte byteAt = byteStrings.get(i7).d(labelPosition);
            if (i7 == fromIndex || byteAt != byteStrings.get(i7 - 1).d(labelPosition)) {
                indexBytes.y(byteAt & 0xff);
            }
        }
        P1.f_2 byteWriter2 = new P1.f_2();
        int i8 = fromIndex;
        while (i8 < toIndex) {
            byte byteAt2 = byteStrings.get(i8).d(labelPosition);
            int rangeEnd = toIndex;
            for (int i9 = i8 + 1; i9 < toIndex; i9++) {
                if (byteAt2 != byteStrings.get(i9).d(labelPosition)) {
                    rangeEnd = i9;
                    break;
                }
            }
            // A group of one string that ends right after this byte stores its value inline and
            // gets no child node.
            if (i8 + 1 == rangeEnd && labelPosition + 1 == byteStrings.get(i8).a()) {
                indexBytes.y(buffers.get(i8).intValue());
            } else {
                // Each child's offset adds what earlier siblings already wrote to byteWriter2, so
                // siblings are laid out one after another.
                indexBytes.y(((int) ((byteWriter2.b / 4) + size2)) * (-1));
                encodeRange(size2, byteWriter2, labelPosition + 1, byteStrings, i8, rangeEnd, buffers);
            }
            i8 = rangeEnd;
        }
        indexBytes.v(byteWriter2);
    }
}
