// Stand-in for androidx.core's font-fetch callback, which the app calls by this name: told the
// fetched typeface, or the failure code.
package callbacks;

import android.graphics.Typeface;

public abstract class FetchCallback {
    public abstract void onTypeface(Typeface typeface);

    public abstract void onFailed(int reason);
}
