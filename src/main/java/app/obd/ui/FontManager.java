/*
 * Holds the app's font choice and turns it into typefaces. The id is read from preferences under
 * "appFont", defaulting to "system", and mapped to a display name. It is then loaded as a regular
 * and bold Typeface pair, cached in static fields together with the id it was built for. An id is
 * "system", a key from fontOptions, or "file:" plus a path. loadTypeface fills the cache, and
 * applyFontRecursively pushes a given pair onto a view tree.
 */
package app.obd.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldarel.obd.R;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class FontManager {
  public static final List<FontRecord> fontOptions = CollectionsKt.listOf(new FontRecord[]{new FontRecord("cairo", "القاهرة (Cairo)", "Cairo"), new FontRecord("ibm", "IBM Plex Sans Arabic", "IBM Plex Sans Arabic"), new FontRecord("almarai", "المراعي (Almarai)", "Almarai"), new FontRecord("noto", "نوتو سانس عربي (Noto Sans Arabic)", "Noto Sans Arabic"), new FontRecord("tajawal", "تجوال (Tajawal)", "Tajawal")});
  public static final List<String> fontSearchDirs = CollectionsKt.listOf(new String[]{"/system/fonts", "/product/fonts", "/system/product/fonts"});
  /**
   * The id the cached pair below was built for; loadTypeface compares it with the saved id to
   * decide whether to rebuild.
   */
  public static String currentFontId;
  public static Typeface regularTypeface;
  public static Typeface boldTypeface;

  public static String getSavedFontId(Context c) {
    String it = VehicleProfiles.getPrefs(c).getString("appFont", "system");
    // Falls back to "system" if the stored value comes back null.
    return it != null ? it : "system";
  }

  public static String getFontDisplayName(String id, boolean isEnglish) {
    Intrinsics.checkNotNullParameter(id, "id");
    // "system" gets a fixed label. A file id gets its file name without extension, so
    // file:/sdcard/Fonts/MyFont.ttf gives MyFont. A built-in id gets its label in the requested
    // language, and an id matching none of these is returned unchanged.
    if ((id).equals("system")) {
      return isEnglish ? "Phone default" : "خط الهاتف الافتراضي";
    } else if (StringsKt.startsWith(id, "file:", false)) {
      return FilesKt.getNameWithoutExtension(new File(StringsKt.removePrefix(id, "file:")));
    } else {
      FontRecord found = null;
      Iterator it = fontOptions.iterator();
      while (it.hasNext()) {
        FontRecord record = (FontRecord) it.next();
        if ((record.fontId).equals(id)) {
          found = record;
          break;
        }
      }
      if (found != null) {
        return isEnglish ? found.englishName : found.arabicName;
      }
    }
    return id;
  }

  public static String normalizeFontName(String rawName) {
    // The last extension is cut off, and a name with no dot is kept whole. The rest goes through
    // B1.k_2.Q with '-', and surrounding whitespace is trimmed.
    return StringsKt.trim(B1.k_2.Q(StringsKt.substringBeforeLast(rawName, '.', rawName), '-')).toString();
  }

  public static Typeface loadTypeface(Context c, boolean bold) {
    String fontId;
    Typeface result;
    Intrinsics.checkNotNullParameter(c, "c");
    fontId = getSavedFontId(c);
    // The phone default means no custom typeface, so null tells callers to keep what their views
    // already use.
    if ((fontId).equals("system")) {
      return null;
    }
    // The pair is rebuilt only when the saved id differs from the cached one. Both fields are
    // cleared first, so an id that fails to load leaves null rather than the previous font.
    if (!Intrinsics.areEqual(currentFontId, fontId)) {
      regularTypeface = null;
      boldTypeface = null;
      try {
        switch (fontId) {
          case "cairo":
            // Cairo and Noto come as one variable file each; regular and bold are two instances of
            // it at weights 400 and 700.
            regularTypeface = createVariableTypeface(400, c, "fonts/cairo_variable.ttf");
            boldTypeface = createVariableTypeface(700, c, "fonts/cairo_variable.ttf");
            break;
          case "ibm":
            regularTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/ibm_plex_arabic_regular.ttf");
            boldTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/ibm_plex_arabic_bold.ttf");
            break;
          case "almarai":
            regularTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/almarai_regular.ttf");
            boldTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/almarai_bold.ttf");
            break;
          case "noto":
            regularTypeface = createVariableTypeface(400, c, "fonts/noto_arabic_variable.ttf");
            boldTypeface = createVariableTypeface(700, c, "fonts/noto_arabic_variable.ttf");
            break;
          case "tajawal":
            regularTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/tajawal_regular.ttf");
            boldTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/tajawal_bold.ttf");
            break;
          default:
            if (StringsKt.startsWith(fontId, "file:", false)) {
              File file = new File(StringsKt.removePrefix(fontId, "file:"));
              // A path that is not an existing file leaves both typefaces null.
              if (file.isFile()) {
                regularTypeface = Typeface.createFromFile(file);
                File parent = file.getParentFile();
                File boldFile = null;
                // look for a "<name>-Bold.<ext>" sibling of the chosen font file
                if (parent != null) {
                  File[] siblings = parent.listFiles();
                  if (siblings != null) {
                    int i1 = 0;
                    int len1 = siblings.length;
                    while (i1 < len1) {
                      File candidate = siblings[i1];
                      ++i1;
                      String candidateName = candidate.getName();
                      // The expected bold name is the normalized base, then "-Bold.", then the
                      // original extension, compared case-insensitively; for MyFont.ttf the
                      // extension part is ttf.
                      String string = normalizeFontName(file.getName());
                      String string2 = StringsKt.substringAfterLast(file.getName(), '.', "");
                      if (StringsKt.equals(candidateName, string + "-Bold." + string2, true)) {
                        boldFile = candidate;
                        break;
                      }
                    }
                  }
                }
                Typeface boldFace = null;
                if (boldFile != null) {
                  boldFace = Typeface.createFromFile(boldFile);
                }
                if (boldFace == null) {
                  // Without a bold sibling, style 1 (Typeface.BOLD) derives a bold face from the
                  // regular one.
                  boldFace = Typeface.create(regularTypeface, 1);
                }
                boldTypeface = boldFace;
              }
            }
            break;
        }
      } catch (Exception ignored) {
        // Any load failure drops both faces, so callers fall back to their default font.
        regularTypeface = null;
        boldTypeface = null;
      }
      // Set even after a failure, so the same id is not retried on every call until the saved
      // choice changes.
      currentFontId = fontId;
    }
    // Falls back to the regular face when bold is missing; if both are null the result is null.
    result = bold ? boldTypeface : regularTypeface;
    if (result != null) {
      return result;
    }
    return regularTypeface;
  }

  public static Typeface createVariableTypeface(int weightValue, Context c, String path) {
    AssetManager assets = c.getAssets();
    Typeface.Builder builder = new Typeface.Builder(assets, path);
    // The 'wght' variation axis selects the instance inside the variable font, for example "'wght'
    // 700", and setWeight records the same weight for style matching.
    Typeface.Builder withAxes = builder.setFontVariationSettings("'wght' " + weightValue);
    Typeface.Builder withWeight = withAxes.setWeight(weightValue);
    Typeface typeface = withWeight.build();
    Intrinsics.checkNotNullExpressionValue(typeface, "build(...)");
    return typeface;
  }

  public static void applyFontRecursively(Typeface boldTf, Typeface regularTf, View v) {
    TextView tv;
    Boolean stashed;
    if (v instanceof TextView) {
      // The tag keeps the view's original boldness from its first pass. Re-applying a font later
      // therefore still knows which views were bold, even after their typeface was replaced by a
      // regular one.
      Object o = v.getTag(R.id.tag_font_bold);
      stashed = (o) instanceof Boolean ? (Boolean) o : null;
      boolean isBld;
      if (stashed != null) {
        isBld = stashed;
      } else {
        Typeface typeface = ((TextView) v).getTypeface();
        isBld = false;
        if (typeface != null) {
          isBld = typeface.isBold();
        }
        v.setTag(R.id.tag_font_bold, isBld);
      }
      {
        tv = (TextView) v;
        Typeface it = isBld ? boldTf : regularTf;
        // Skips setTypeface when the same object is already set.
        if ((tv.getTypeface()) != it) {
          tv.setTypeface(it);
        }
      }

    }
    // Only containers recurse, and children are visited depth-first in index order.
    if (v instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) v;
      int i1 = 0;
      int lenj = group.getChildCount();
      for (int i = i1; i < lenj; ++i) {
        View child = group.getChildAt(i);
        Intrinsics.checkNotNullExpressionValue(child, "getChildAt(...)");
        applyFontRecursively(boldTf, regularTf, child);
      }
    }
  }
}
