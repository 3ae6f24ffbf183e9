// Stand-in for androidx.core's ResourcesCompat caches, which the app calls by this short name
// (androidx.core:core does not load here): a TypedValue per thread, the colour lists per
// Resources and Theme, and the lock that guards them.
package o;

import android.util.TypedValue;

import java.util.WeakHashMap;

public final class m_2 {
    public static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
    public static final WeakHashMap<l_2, Object> b = new WeakHashMap<>();
    public static final Object c = new Object();

    private m_2() {
    }
}
