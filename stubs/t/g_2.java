// Stand-in for androidx.core's font info, which the app calls by this short name (a name of the
// app's own shrunk build): the font file's content URI (a) and the provider's result code (e, 0 OK).
package t;

import android.net.Uri;

public final class g_2 {
    public final Uri a;
    public final int e;

    public g_2(Uri uri, int resultCode) {
        this.a = uri;
        this.e = resultCode;
    }
}
