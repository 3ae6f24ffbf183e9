/*
 * Holds the fixed catalog of twelve ThemeSpec presets and turns a spec's ButtonShape into a card
 * background or an outline Path. Radii arrive in dp and are multiplied by density to get pixels.
 * buildShapePathOrDefault routes to buildShapePath with the spec's own radiusDp, and both
 * background and path scale PILL by 1.4 and SQUARE by 0.5, so fills and outlines agree.
 */
package app.obd.ui;

import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/** Theme catalog and associated helpers (background/stroke rendering, shape
 *  path construction for custom button shapes). */
public final class ThemePresets {
    /**
     * Each entry gives an id, an Arabic and an English label, a boolean flag, ten ARGB colors, a
     * button shape, a gauge style and a float. The ids are all distinct, and carmate and violet
     * differ in only one of their ten colors.
     */
    public static final List themes = CollectionsKt.listOf(new ThemeSpec[] {
        new ThemeSpec("carmate","CarMate • الهوية","CarMate • identity",true,0xFF0B141C,0xFF172330,0xFF304658,0xFFEDF3F7,0xFFA6B5C4,0xFF5ED3CE,0xFF166C88,0xFF22C55E,0xFFF59E0B,0xFFEF4444,ButtonShape.ROUND,GaugeStyle2.RING,18f),
        new ThemeSpec("ruby","روبي • سباق","Ruby track",true,0xFF0B0B0D,0xFF151518,0xFF3A1015,0xFFF2F2F2,0xFF9A9AA2,0xFFFF2D3D,0xFFE11D2E,0xFF22C55E,0xFFF59E0B,0xFFFF6B6B,ButtonShape.CHAMFER,GaugeStyle2.SEGMENTED,10f),
        new ThemeSpec("emerald","زمرد • دقة","Emerald precision",true,0xFF06120E,0xFF0B1C16,0xFF134E3A,0xFFE6F5EE,0xFF8FB3A4,0xFF2EE6A6,0xFF10B981,0xFF4ADE80,0xFFF59E0B,0xFFEF4444,ButtonShape.PILL,GaugeStyle2.DOUBLE_RING,26f),
        new ThemeSpec("amber","كهرماني • كلاسيكي","Amber retro",true,0xFF140E08,0xFF1E150C,0xFF4A3214,0xFFFDF0D8,0xFFB89A6E,0xFFFFB020,0xFFF59E0B,0xFF22C55E,0xFFFFD166,0xFFEF4444,ButtonShape.SQUARE,GaugeStyle2.BAND,6f),
        new ThemeSpec("ivory","عاجي • نهاري","Ivory daylight",false,0xFFF6F3EC,0xFFFFFFFF,0xFFE2DCCF,0xFF1F2937,0xFF6B7280,0xFF1D4ED8,0xFF1D4ED8,0xFF15803D,0xFFB45309,0xFFDC2626,ButtonShape.ROUND,GaugeStyle2.SEMICIRCLE,16f),
        new ThemeSpec("violet","أزرق • مدار","Blue orbit",true,0xFF0B141C,0xFF172330,0xFF304658,0xFFEDF3F7,0xFFA6B5C4,0xFF82BCE2,0xFF166C88,0xFF22C55E,0xFFF59E0B,0xFFEF4444,ButtonShape.ROUND,GaugeStyle2.ORBITAL,24f),
        new ThemeSpec("copper","نحاسي • فاخر","Copper luxury",true,0xFF121212,0xFF1C1B1A,0xFF4A3A2C,0xFFF4EDE4,0xFFA8998A,0xFFD99A6C,0xFFC47F4F,0xFF22C55E,0xFFF59E0B,0xFFEF4444,ButtonShape.ROUND,GaugeStyle2.CLASSIC,8f),
        new ThemeSpec("ice","جليدي • تقني","Ice blue",false,0xFFEEF3F7,0xFFFFFFFF,0xFFCBD8E3,0xFF0F1E2E,0xFF5B6B7C,0xFF0284C7,0xFF0369A1,0xFF15803D,0xFFB45309,0xFFDC2626,ButtonShape.CHAMFER,GaugeStyle2.HEX,8f),
        new ThemeSpec("lime","ليموني • أداء","Lime performance",true,0xFF0A0C08,0xFF13160F,0xFF2F3A12,0xFFF2F7E8,0xFF9AA58A,0xFFA3E635,0xFF84CC16,0xFF4ADE80,0xFFF59E0B,0xFFEF4444,ButtonShape.TRAPEZOID,GaugeStyle2.HORSESHOE,8f),
        new ThemeSpec("rose","وردي • جرافيت","Rose graphite",true,0xFF14121C,0xFF1E1A28,0xFF3B2D45,0xFFF5E9F2,0xFFB39BB0,0xFFF472B6,0xFFDB2777,0xFF22C55E,0xFFF59E0B,0xFFEF4444,ButtonShape.PILL,GaugeStyle2.THIN_ARC,24f),
        new ThemeSpec("silver","فضي • بسيط","Silver minimal",true,0xFF000000,0xFF141414,0xFF2E2E2E,0xFFF5F5F5,0xFF8A8A8A,0xFFE5E7EB,0xFF9CA3AF,0xFF22C55E,0xFFF59E0B,0xFFEF4444,ButtonShape.BORDERLESS,GaugeStyle2.THIN_ARC,0f),
        new ThemeSpec("cockpit","كوكبيت • رياضي","Sport cockpit",true,0xFF05070A,0xFF10141B,0xFF2B3340,0xFFF3F5F8,0xFF8B95A5,0xFFE3242B,0xFF1C69D4,0xFF22C55E,0xFFF59E0B,0xFFFF4D55,ButtonShape.CHAMFER,GaugeStyle2.COCKPIT,6f)
    });



    /** Fill GradientDrawable sized to the card shape: pill / square /
     *  fully-rounded map to native corner radii; other shapes get a custom
     *  ShapeBorderDrawable so chamfer / trapezoid render. */
    public static Drawable createBackground(float density, float radiusDp, int color, int strokeColor, ThemeSpec spec2) {
        Intrinsics.checkNotNullParameter(spec2, "spec");
        Drawable drawable3;
        // Worked example: with radiusDp 18 and density 2, ROUND gives 36 px, PILL 50.4 px and
        // SQUARE 18 px.
        if ((spec2.card == ButtonShape.ROUND) || (spec2.card == ButtonShape.PILL) || (spec2.card == ButtonShape.SQUARE)) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(color);
            float r = radiusDp;
            switch (spec2.card) {
                case ROUND:     /* keep non-scaled */   break;
                case PILL:      r = radiusDp * 1.4f;    break;
                case SQUARE:    r = radiusDp * 0.5f;    break;
                default:        break;
            }
            bg.setCornerRadius(r * density);
            // A stroke is drawn only for a nonzero color that differs from the spec's border. Its
            // width is the density truncated to an integer, at least 1 px, so density 1.5 gives 1
            // px and density 3 gives 3 px.
            if (strokeColor != 0 && strokeColor != spec2.border) bg.setStroke(Math.max(1, (int) (density)), strokeColor);
            drawable3 = bg;
        } else {
            // Chamfer, trapezoid and borderless cards need an outline that corner radii cannot
            // express, so they go to the custom drawable.
            drawable3 = new ShapeBorderDrawable(density, radiusDp, color, strokeColor, spec2);
        }
        return drawable3;
    }


    /** Build the outline Path for the card shape. ButtonShape.ROUND → rounded rect.
     *  ButtonShape.BORDERLESS → plain axis-aligned rect. */
    public static Path buildShapePath(ThemeSpec spec2, float w, float h,
                                                  float density, float radiusDp, Path reuse) {
        Intrinsics.checkNotNullParameter(spec2, "spec");
        float rPx = radiusDp * density;
        // A passed Path is reset and refilled, so callers can reuse one across draws; null
        // allocates a new one.
        Path p = reuse != null ? reuse : new Path();
        p.reset();
        switch (spec2.card) {
            case CHAMFER:
                // The corner cut is 1.4 × radius, capped at a third of the shorter side so
                // opposite cuts never meet. For example, rPx 20, w 300 and h 60 give min(28, 20) =
                // 20.
                float cut = Math.min(rPx * 1.4f, Math.min(w, h) / 3);
                p.moveTo(cut, 0);       p.lineTo(w - cut, 0);
                p.lineTo(w, cut);       p.lineTo(w, h - cut);
                p.lineTo(w - cut, h);   p.lineTo(cut, h);
                p.lineTo(0, h - cut);   p.lineTo(0, cut);
                p.close();
                break;
            case TRAPEZOID:
                // The top edge starts ix in from the left and the bottom edge ends ix before the
                // right, which leans the shape. ix is 10 dp capped at w / 8, so density 2 and w
                // 100 give 12.5.
                float ix = Math.min(10 * density, w / 8);
                p.moveTo(ix, 0);
                p.lineTo(w, 0);
                p.lineTo(w - ix, h);
                p.lineTo(0, h);
                p.close();
                break;
            case PILL:
                float pillR = rPx * 1.4f;
                // The radius is capped at half the height, so a short card becomes a full stadium
                // rather than overlapping arcs.
                p.addRoundRect(0, 0, w, h, Math.min(pillR, h / 2), Math.min(pillR, h / 2), Path.Direction.CW);
                break;
            case SQUARE:
                float sq    = rPx * 0.5f;
                p.addRoundRect(0, 0, w, h, sq, sq, Path.Direction.CW);
                break;
            case BORDERLESS:
                p.addRect(0, 0, w, h, Path.Direction.CW);
                break;
            case ROUND:
                p.addRoundRect(0, 0, w, h, rPx, rPx, Path.Direction.CW);
                break;
            // Any shape not handled above throws here.
            default:    throw new NoWhenBranchMatchedException();
        }
        return p;
    }


    public static Path buildShapePathOrDefault(ThemeSpec spec2, float w, float h, float density, Path reuse, int mask80) {
        // Bit 0x20 of mask80 drops reuse so that a fresh Path is built. For example, mask80 0x20
        // allocates a new Path, while 0 refills the given one.
        return buildShapePath(spec2, w, h, density, spec2.radiusDp, (mask80 & 0x20) != 0 ? null : reuse);
    }
}
