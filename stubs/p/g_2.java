// Stand-in for androidx.core's typeface helper, which the app calls by this short name (a name of
// the app's own shrunk build): b() builds a typeface from the first font file of a provider's reply,
// in the given style; null when the file can't be opened or read.
package p;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class g_2 {
    public static final g_2 a = new g_2();

    public Typeface b(Context context, t.g_2[] fonts, int style) {
        if (fonts.length == 0) {
            return null;
        }
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fonts[0].a, "r", null)) {
            if (pfd == null) {
                return null;
            }
            Typeface typeface = new Typeface.Builder(pfd.getFileDescriptor()).build();
            return typeface == null ? null : Typeface.create(typeface, style);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
