// Stand-in for androidx.core's font-fetch result, which the app calls by this name: the status
// (0 OK, else the failure code) and the fetched typeface.
package fonts;

import android.graphics.Typeface;

public final class FetchResult {
    public final int status;
    public final Typeface payload;

    public FetchResult(int status, Typeface payload) {
        this.status = status;
        this.payload = payload;
    }
}
