// Stand-in for androidx.appcompat's ResourceManagerInternal, which the app calls by this short name
// (androidx.appcompat does not resolve here): the shared instance that loads drawables.
package f;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class m0_2 {
    private static final m0_2 INSTANCE = new m0_2();

    private m0_2() {
    }

    public static m0_2 b() {
        return INSTANCE;
    }

    public Drawable c(Context context, int id) {
        return context.getDrawable(id);
    }
}
