/*
 * Finds the emoji metadata block inside a font held in a mapped buffer and returns an E.b_2
 * pointing at its root table. It walks the sfnt table directory to the 'meta' table, then that
 * table's data maps to the emoji entry, and finally reads a root offset and vtable position in
 * little-endian, as in FlatBuffers. If either search fails it throws IOException.
 */
package app.core;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public abstract class FontMetadataReader {
    public static E.b_2 readMetadata(MappedByteBuffer buffer) throws IOException {
        // The duplicate shares content but has its own position and byte order, so reading moves
        // nothing in the caller's buffer.
        ByteBuffer fontBuffer = buffer.duplicate();
        fontBuffer.order(ByteOrder.BIG_ENDIAN);
        // Skip the sfnt version.
        ((Buffer) fontBuffer).position(fontBuffer.position() + 4);
        // Masking reads the table count as unsigned; a count above 100 is rejected at once.
        int numTables = fontBuffer.getShort() & 65535;
        if (numTables > 100) {
            throw new IOException("Cannot read metadata.");
        }
        // Skip searchRange, entrySelector and rangeShift.
        ((Buffer) fontBuffer).position(fontBuffer.position() + 6);
        // Table tag 'meta'.
        long META_TABLE_TAG = 1835365473;
        long metaTableOffset = -1;
        // Each 16-byte directory record is tag, checksum (skipped), offset and length (skipped).
        for (int i = 0; i < numTables; i++) {
            int tag = fontBuffer.getInt();
            ((Buffer) fontBuffer).position(fontBuffer.position() + 4);
            // Masking keeps offsets of 2^31 and above positive in the long.
            long offset = fontBuffer.getInt() & 4294967295L;
            ((Buffer) fontBuffer).position(fontBuffer.position() + 4);
            if (META_TABLE_TAG == tag) {
                metaTableOffset = offset;
                break;
            }
        }
        if (metaTableOffset != -1) {
            // The relative jump lands on the absolute table offset; the next 12 bytes are the meta
            // header fields before the data map count.
            int currentOffset = (int) (metaTableOffset - fontBuffer.position());
            ((Buffer) fontBuffer).position(fontBuffer.position() + currentOffset);
            ((Buffer) fontBuffer).position(fontBuffer.position() + 12);
            long dvCount = fontBuffer.getInt() & 4294967295L;
            // Each data map holds a tag, an offset from the start of the meta table, and a length
            // that is read and ignored.
            for (int i2 = 0; i2 < dvCount; i2++) {
                int tag2 = fontBuffer.getInt();
                long offset2 = fontBuffer.getInt() & 4294967295L;
                fontBuffer.getInt();
                // Data map tagged 'Emji' or 'emji'.
                if (1164798569 == tag2 || 1701669481 == tag2) {
                    ((Buffer) fontBuffer).position((int) (metaTableOffset + offset2));
                    E.b_2 metadata = new E.b_2();
                    fontBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    // From here values are little-endian; the first int is the root table's offset
                    // from the current position, read with an absolute get that leaves the
                    // position unchanged.
                    int rootOffset = fontBuffer.getInt(fontBuffer.position());
                    int tablePosition = fontBuffer.position() + rootOffset;
                    metadata.d = fontBuffer;
                    metadata.a = tablePosition;
                    // The int at the table start is subtracted to reach its vtable: a table at 100
                    // holding 20 gives a vtable at 80; c then takes the vtable's first short.
                    int vtablePosition = metadata.b = tablePosition - fontBuffer.getInt(tablePosition);
                    metadata.c = ((ByteBuffer) metadata.d).getShort(vtablePosition);
                    return metadata;
                }
            }
        }
        // Reached when there is no meta table or none of its maps carries either tag.
        throw new IOException("Cannot read metadata.");
    }
}
