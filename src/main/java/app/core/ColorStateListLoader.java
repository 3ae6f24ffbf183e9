/*
 * Resolves a ColorStateList for a resource id, first from a cache keyed by Resources and Theme and
 * guarded by the lock o.m_2.c, otherwise by inflating the resource XML through o.c.a and caching
 * what that returns. Color literals and failed inflations go to o.j_2.b instead, and that result
 * is not cached. The lock is taken separately for the lookup and for the store, and inflation runs
 * outside it. loadDrawable just delegates to f.m0_2.b().
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public abstract class ColorStateListLoader {
    public static ColorStateList loadColorStateList(Context context, int resId) {
        ColorStateList result;
        XmlResourceParser parser;
        Context context2 = context;
        int id = resId;

        Resources mResources = context2.getResources();
        Resources.Theme theme = context2.getTheme();
        // Pairing Resources with Theme keeps one id resolved separately for each theme in use.
        o.l_2 cacheKey = new o.l_2(mResources, theme);

        synchronized (o.m_2.c) {
            SparseArray mColorStateLists = (SparseArray) o.m_2.b.get(cacheKey);
            ColorStateList colorStateList = null;
            if (mColorStateLists != null && mColorStateLists.size() > 0) {
                o.k_2 entry = (o.k_2) mColorStateLists.get(id);
                if (entry != null) {
                    // A cached entry counts only if its stored theme hash matches: 0 stands for no
                    // theme, otherwise theme.hashCode() must be equal.
                    boolean nullTheme = (theme == null && entry.c == 0) || (theme != null && entry.c == theme.hashCode());
                    if (entry.b.equals(mResources.getConfiguration()) && nullTheme) {
                        colorStateList = entry.a;
                    } else {
                        // An entry whose configuration or theme no longer matches is dropped, so
                        // the id is loaded again below and then re-cached.
                        mColorStateLists.remove(id);
                    }
                }
            }
            result = colorStateList;
        }
        if (result == null) {
            ThreadLocal threadLocal = o.m_2.a;
            // One TypedValue per thread is reused, so a cache miss does not allocate one.
            TypedValue typedValue = (TypedValue) threadLocal.get();
            if (typedValue == null) {
                typedValue = new TypedValue();
                threadLocal.set(typedValue);
            }
            // resolveRefs is true so that type describes the final value after any references are
            // followed.
            mResources.getValue(id, typedValue, true);
            // Color literals (types 28 to 31) are left to the framework.
            if (typedValue.type < 28 || typedValue.type > 31) {
                parser = mResources.getXml(id);
                try {
                    // Any parse failure is logged and leaves result null, which sends it to the
                    // framework path below; the parser is closed either way.
                    result = o.c.a(mResources, parser, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                } finally {
                    parser.close();
                }
            }

            if (result != null) {
                synchronized (o.m_2.c) {
                    WeakHashMap weakHashMap = o.m_2.b;
                    SparseArray mColorStateLists2 = (SparseArray) weakHashMap.get(cacheKey);
                    if (mColorStateLists2 == null) {
                        mColorStateLists2 = new SparseArray();
                        weakHashMap.put(cacheKey, mColorStateLists2);
                    }
                    // The entry records the configuration and theme current at creation, which is
                    // exactly what the lookup above compares against.
                    mColorStateLists2.append(id, new o.k_2(result, cacheKey.a.getConfiguration(), theme));
                }
            } else {
                // Reached for color literals and failed inflations; this result is not cached.
                result = o.j_2.b(mResources, id, theme);
            }
        }
        return result;
    }

    public static Drawable loadDrawable(Context context, int id) {
        return f.m0_2.b().c(context, id);
    }
}
