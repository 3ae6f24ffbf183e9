// Stand-in for androidx.core's font-resource callback, which the app calls by this name: told the
// loaded typeface, or that loading failed. callback.FontCallback is the same callback under the
// name app.obd.ui.DataHolder uses.
package fonts;

import android.graphics.Typeface;

public abstract class FontCallback {
    public abstract void onTypeface(Typeface typeface);

    public abstract void onFailed();
}
