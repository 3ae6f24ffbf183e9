// Stand-in for androidx.emoji2's flatbuffer MetadataList table, which the app calls by this short
// name (androidx.emoji2 is an AAR not taken here): where the emoji metadata table lies in the
// font's buffer: the buffer, the table's position, its vtable's position and the vtable's size.
package E;

import java.nio.Buffer;

public final class b_2 {
    public int a;
    public int b;
    public int c;
    public Buffer d;
}
