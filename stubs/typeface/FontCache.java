// Stand-in for androidx.core's typeface compat and its cache, which the app calls by this name:
// typefaces made from font resources, kept by resource key; impl makes one from a font file
// resource, createFromFamily from the <font> of a family that best fits the style.
package typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import callback.FontCallback;
import font.FontXml;
import tasks.ResultCallbackTask;

public final class FontCache {
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);
    public static final Impl impl = new Impl();

    private FontCache() {
    }

    public static final class Impl {
        // Copies the font file resource to a temporary file in the cache folder and loads it;
        // null when it can't be read.
        public Typeface createFromFontFile(Context context, Resources resources, int resId, String path, int style) {
            File tmp = new File(context.getCacheDir(), "font-" + resId + "-" + Thread.currentThread().getId() + ".tmp");
            try (InputStream in = resources.openRawResource(resId); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                tmp.delete();
                return null;
            }
            try {
                return Typeface.create(Typeface.createFromFile(tmp), style);
            } catch (RuntimeException e) {
                return null;
            } finally {
                tmp.delete();
            }
        }
    }

    public static String resourceKey(Resources resources, int resId, String path, int cookie, int style) {
        return resources.hashCode() + "-" + path + "-" + cookie + "-" + resId + "-" + style;
    }

    // The family's fonts are scored by weight distance (bold wants 700, else 400) and an italic
    // mismatch; the best one is loaded, cached under the family's key and posted to the callback.
    public static Typeface createFromFamily(Context context, FontXml family, Resources resources, int resId, String path,
                                            int cookie, int style, FontCallback callback) {
        int wantWeight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        boolean wantItalic = (style & Typeface.ITALIC) != 0;
        FontXml.Entry best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontXml.Entry entry : family.fonts) {
            int score = Math.abs(entry.weight - wantWeight) + (entry.italic != wantItalic ? 1000 : 0);
            if (score < bestScore) {
                best = entry;
                bestScore = score;
            }
        }
        Typeface typeface = null;
        if (best != null) {
            TypedValue value = new TypedValue();
            resources.getValue(best.resId, value, true);
            String file = value.string == null ? null : value.string.toString();
            typeface = impl.createFromFontFile(context, resources, best.resId, file, style);
        }
        if (typeface == null) {
            callback.onFailed();
            return null;
        }
        typefaceCache.put(resourceKey(resources, resId, path, cookie, style), typeface);
        new Handler(Looper.getMainLooper()).post(new ResultCallbackTask(callback, 20, typeface));
        return typeface;
    }
}
