// Stand-in for androidx.emoji2's flatbuffer table, which the app calls by this name: a table at a
// position in the font's metadata buffer; offset(o) reads the field offset stored at o in the
// table's vtable (0 when the vtable is shorter), as app.core.FontMetadataReader lays them out.
package flatbuf;

import java.nio.ByteBuffer;

public class TableEntry {
    public final ByteBuffer buffer;
    public final int position;

    public TableEntry(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    public int offset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
