// Stand-in for the datatransport cursor helper that joins the payload chunks of an event (the
// "bytes" column, in row order) into one byte array.
package store;

import android.database.Cursor;
import java.io.ByteArrayOutputStream;

public final class CursorFunctions {
    public static final StoreFunction JOIN_PAYLOAD_BYTES = input -> {
        Cursor cursor = (Cursor) input;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (cursor.moveToNext()) {
            byte[] chunk = cursor.getBlob(0);
            bytes.write(chunk, 0, chunk.length);
        }
        return bytes.toByteArray();
    };
}
