/*
 * Draws a combined speed and engine-speed instrument on an Android canvas, reading animated values
 * for parameter ids 12 (used as RPM) and 13 (used as speed) and mapping RPM onto a 0–8000 scale.
 * onSizeChanged precomputes the size-dependent paths, bounds rectangles and shaders, and onDraw
 * only reads them, so drawing relies on a size change having happened first. The cluster style
 * from config picks one of three drawing paths: a DIGITAL seven-segment panel with a segmented RPM
 * bar, a COCKPIT octagon with its own arc and needle, or the other round styles, whose bezel is
 * drawn here and whose scale is handed to GaugeRenderer. All drawing reuses the one Paint from
 * getPaint(), so a shader, path effect or stroke cap set for one shape is set back afterwards.
 */
package app.obd.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import com.meldarel.obd.MainActivity;

import app.core.ColorUtils;
import app.core.GaugeRenderer;
import app.core.GaugeStyles;
import math.MathUtils;
import shared.Utils;
import text.StringUtils;
import util.CollectionUtils;

import java.util.List;

/**
 * Extends GaugeView4, whose getPaint, getDensity, animateValue, accent colours and label helpers
 * every drawing step here uses.
 */
public final class SpeedGaugeView extends GaugeView4 {
    // Bar segments at or beyond this fraction of the scale are drawn in the danger colour.
    private static final float GAUGE_RPM_WARN_SEGMENT_FRAC = 0.875f;

    /**
     * Parameter ids this view asks for, also returned by getPids; onDraw reads 12 as RPM and 13 as
     * speed through animateValue.
     */
    public final List<Integer> pids = CollectionUtils.listOf(new Integer[]{12, 13});
    /**
     * Style settings read on every draw: cluster chooses the drawing path, and darkCluster, glow
     * and italic adjust colours and text.
     */
    public final DashStyle config = GaugeStyles.buildStyle();
    /**
     * Separate formatters for speed and RPM; every style calls them with zero decimals.
     */
    public final ValueFormatter speedFormatter = new ValueFormatter();
    public final ValueFormatter rpmFormatter = new ValueFormatter();
    /**
     * Colours are fixed at construction from config and the current theme, so a later theme change
     * does not reach these three fields of an existing view.
     */
    public final int faceColor;
    public final int textColor;
    public final int labelColor;
    /**
     * Dial geometry written by onSizeChanged for every style except DIGITAL; the COCKPIT and round
     * paths in onDraw read it.
     */
    public float centerX;
    public float centerY;
    public float radius;
    public float innerRadius;
    /**
     * Square bounds for arcs at 1.0, 1.08 and 1.04 times the radius around the dial centre.
     */
    public final RectF arcBounds;
    public final RectF outerRingBounds;
    public final RectF warningBounds;
    /**
     * Octagon outlines at 1.16 and 1.08 times radius and 1.05 times innerRadius, all built by
     * addOctagon.
     */
    public final Path hexOuterPath;
    public final Path hexInnerPath;
    public final Path hexCenterPath;
    public final DashPathEffect tickDashEffect;
    /**
     * Shaders are rebuilt on every size change because their centres and radii are in pixel
     * coordinates.
     */
    public RadialGradient faceShader;
    public SweepGradient ringShader;
    public RadialGradient centerGlow;
    public LinearGradient sheenShader;
    public RadialGradient arcShader;
    /**
     * Chamfered outlines used only by the DIGITAL style.
     */
    public final Path digitalOuterPath;
    public final Path digitalInnerPath;
    /**
     * COCKPIT-only bounds: the progress arc at 0.87 times radius and its inner track at 0.74 times
     * radius.
     */
    public final RectF progressBounds;
    public final RectF trackBounds;

    public SpeedGaugeView(MainActivity activity) {
        super(activity);
        // A dark cluster uses a fixed dark blue face; otherwise the theme background is blended
        // toward opaque black (-16777216) by 25% in dark themes and not at all in light ones.
        this.faceColor = this.config.darkCluster ? Color.rgb(10, 22, 40) : ColorUtils.interpolateColor(ThemeManager.current.bg, -16777216, ThemeManager.isLight() ? 0.0f : 0.25f);
        this.textColor = this.config.darkCluster ? -1 : ThemeManager.current.text;
        this.labelColor = this.config.darkCluster ? Color.rgb(160, 185, 210) : ThemeManager.current.muted;
        this.arcBounds = new RectF();
        this.outerRingBounds = new RectF();
        this.warningBounds = new RectF();
        this.hexOuterPath = new Path();
        this.hexInnerPath = new Path();
        this.hexCenterPath = new Path();
        // Dashes of 2 dp on and 7 dp off, scaled by display density; only the ORBITAL outer ring
        // uses them.
        float[] dashIntervals = new float[2];
        dashIntervals[0] = 2.0f * getDensity();
        dashIntervals[1] = 7.0f * getDensity();
        tickDashEffect = new DashPathEffect(dashIntervals, 0.0f);
        digitalOuterPath = new Path();
        digitalInnerPath = new Path();
        progressBounds = new RectF();
        trackBounds = new RectF();
    }

    @Override
    public List<Integer> getPids() {
        return pids;
    }

    /**
     * Replaces the path with an eight-sided outline: a rectangle whose four corners are cut at 45
     * degrees by chamfer pixels along each edge. The chamfer must stay at most half the shorter
     * side, or the cuts on opposite ends overlap and the edges cross. The last two left-edge
     * vertices and the closing segment go through Utils.closeWithLines.
     */
    public static void addChamferedRect(Path path, float left, float top, float right, float bottom, float chamfer) {
        path.reset();
        path.moveTo(left + chamfer, top);
        path.lineTo(right - chamfer, top);
        path.lineTo(right, top + chamfer);
        path.lineTo(right, bottom - chamfer);
        path.lineTo(right - chamfer, bottom);
        path.lineTo(left + chamfer, bottom);
        Utils.closeWithLines(path, left, bottom - chamfer, left, top + chamfer);
    }

    /**
     * Replaces the path with a regular octagon of circumradius radius around centerX and centerY,
     * so those must be set before the call. Starting at 22.5 degrees and stepping 45 puts flat
     * edges at the top, bottom and sides.
     */
    public final void addOctagon(Path path, float radius) {
        path.reset();
        for (int i = 0; i < 8; i++) {
            double angle = Math.toRadians((i * 45.0d) + 22.5d);
            float x = this.centerX + (((float) Math.cos(angle)) * radius);
            float y = this.centerY + (((float) Math.sin(angle)) * radius);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // DIGITAL returns early, so none of the round geometry or shaders are built; its onDraw
        // branch uses only the two chamfered paths and the view size.
        if (this.config.cluster == GaugeStyle3.DIGITAL) {
            float chamfer = 18.0f * getDensity();
            // The outer outline is inset 2 dp from each edge, leaving room for the 2 dp stroke
            // drawn over it; the inner panel spans 14–86% of the width and 8–55% of the height.
            addChamferedRect(this.digitalOuterPath, 2.0f * getDensity(), 2.0f * getDensity(), w - (2.0f * getDensity()), h - (2.0f * getDensity()), chamfer);
            addChamferedRect(this.digitalInnerPath, w * 0.14f, h * 0.08f, w * 0.86f, h * 0.55f, chamfer * 0.9f);
            return;
        }
        float minDim = Math.min(w, h);
        // Example: a 1000 × 800 view gives radius 336, centre (500, 406.72), nudged down by 2% of
        // the radius, and innerRadius 188.16.
        this.radius = minDim * 0.42f;
        this.centerX = w / 2.0f;
        this.centerY = (h / 2.0f) + (this.radius * 0.02f);
        this.innerRadius = this.radius * 0.56f;
        this.arcBounds.set(this.centerX - this.radius, this.centerY - this.radius, this.centerX + this.radius, this.centerY + this.radius);
        this.outerRingBounds.set(this.centerX - (this.radius * 1.08f), this.centerY - (this.radius * 1.08f), this.centerX + (this.radius * 1.08f), this.centerY + (this.radius * 1.08f));
        this.warningBounds.set(this.centerX - (this.radius * 1.04f), this.centerY - (this.radius * 1.04f), this.centerX + (this.radius * 1.04f), this.centerY + (this.radius * 1.04f));
        // Centre and radii are assigned above before addOctagon reads them.
        addOctagon(this.hexOuterPath, this.radius * 1.16f);
        addOctagon(this.hexInnerPath, this.radius * 1.08f);
        addOctagon(this.hexCenterPath, this.innerRadius * 1.05f);
        float gradCenterX = this.centerX;
        float gradCenterY = this.centerY;
        float gradRadius = this.radius * 1.2f;
        int face = this.faceColor;
        // The face fades from faceColor at the centre to a 60% blend toward the theme background
        // at 1.2 times radius; CLAMP holds the outer colour beyond that.
        this.faceShader = new RadialGradient(gradCenterX, gradCenterY, gradRadius, new int[]{face, ColorUtils.interpolateColor(face, ThemeManager.current.bg, 0.6f)}, null, Shader.TileMode.CLAMP);
        // Five stops alternate accent lightened toward white (-1) and darkened toward black; the
        // first and last stops are equal, so the sweep has no visible seam at 0 degrees.
        this.ringShader = new SweepGradient(this.centerX, this.centerY, new int[]{ColorUtils.interpolateColor(getAccent(), -1, 0.45f), ColorUtils.interpolateColor(getAccent(), -16777216, 0.35f), ColorUtils.interpolateColor(getAccent(), -1, 0.3f), ColorUtils.interpolateColor(getAccent(), -16777216, 0.4f), ColorUtils.interpolateColor(getAccent(), -1, 0.45f)}, null);
        // The glow is centred 0.3 times innerRadius above the dial centre and runs from the face
        // tinted 6% toward the text colour out to the plain face at 1.3 times innerRadius.
        this.centerGlow = new RadialGradient(this.centerX, this.centerY - (this.innerRadius * 0.3f), this.innerRadius * 1.3f, ColorUtils.interpolateColor(this.faceColor, this.textColor, 0.06f), this.faceColor, Shader.TileMode.CLAMP);
        float sheenCenterX = this.centerX;
        float sheenHalfWidth = this.innerRadius * 0.8f;
        // A horizontal transparent–accent–transparent ramp across ±0.8 times innerRadius, matching
        // the divider rectangle drawn under the speed in onDraw.
        this.sheenShader = new LinearGradient(sheenCenterX - sheenHalfWidth, 0.0f, sheenCenterX + sheenHalfWidth, 0.0f, new int[]{0, getAccent(), 0}, null, Shader.TileMode.CLAMP);
        // The COCKPIT band is stroked 0.26 times radius wide, centred on 0.87 times radius, so it
        // covers 0.74 to 1.0 times radius; trackBounds marks its inner edge.
        float progressR = this.radius * 0.87f;
        this.progressBounds.set(this.centerX - progressR, this.centerY - progressR, this.centerX + progressR, this.centerY + progressR);
        float gapR = this.radius * 0.74f;
        this.trackBounds.set(this.centerX - gapR, this.centerY - gapR, this.centerX + gapR, this.centerY + gapR);
        // The radial stops keep the band transparent up to 0.74 times radius, then ramp from
        // accent at alpha 70 at 0.86 to full accent at the rim.
        this.arcShader = new RadialGradient(this.centerX, this.centerY, this.radius, new int[]{0, 0, GaugeView4.withAlpha(getAccent(), 70), getAccent()}, new float[]{0.0f, 0.74f, 0.86f, 1.0f}, Shader.TileMode.CLAMP);
    }

    @Override
    public final void onDraw(Canvas c) {
        // Either value can be NaN; DIGITAL and COCKPIT check for NaN before turning RPM into a
        // fraction.
        double rpm = animateValue(12, 0.0d);
        double speed = animateValue(13, 0.0d);
        if (this.config.cluster == GaugeStyle3.DIGITAL) {
            float w = getWidth();
            float h = getHeight();
            getPaint().setStyle(Paint.Style.FILL);
            getPaint().setShader(null);
            // The panel fill is the surface colour blended 40% toward the background; the shader
            // is cleared first because the Paint is shared between draws.
            getPaint().setColor(ColorUtils.interpolateColor(ThemeManager.current.surface, ThemeManager.current.bg, 0.4f));
            c.drawPath(this.digitalOuterPath, getPaint());
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(2.0f * getDensity());
            getPaint().setColor(getAccent());
            c.drawPath(this.digitalOuterPath, getPaint());
            getPaint().setStyle(Paint.Style.FILL);
            getPaint().setColor(ThemeManager.current.bg);
            c.drawPath(this.digitalInnerPath, getPaint());
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(1.6f * getDensity());
            getPaint().setColor(GaugeView4.withAlpha(getAccent(), 200));
            c.drawPath(this.digitalInnerPath, getPaint());
            float cx = w / 2.0f;
            GaugeView4.drawLabel(this, c, "km/h", cx, h * 0.16f, h * 0.045f, getAccent(), null, null, 448);
            // The digit height is the smaller of 30% of the view height and the height at which
            // three digits fit in 66% of the width: three digits of 0.56 plus two gaps of 0.14
            // make 1.96 digit heights.
            float digitHeight = Math.min(h * 0.3f, (w * 0.66f) / 1.96f);
            float halfDigit = digitHeight / 2.0f;
            float spaceView = 0.03f * h;
            // Puts the digit's vertical centre at 0.365 times the height (0.03 + 0.335).
            float digitTop = spaceView + ((h * 0.335f) - halfDigit);
            Paint segPaint = getPaint();
            // A NaN speed shows as two dashes, looked up in the segment map like any other
            // character.
            String speedStr = Double.isNaN(speed) ? "--" : this.speedFormatter.format(speed, 0, false);
            int segOn = getAccent();
            int segOff = GaugeView4.withAlpha(getAccent(), 28);
            float digitWidth = 0.56f * digitHeight;
            float segSpace = 0.14f * digitHeight;
            // Centres the whole string: n digits of width 0.56·H with n − 1 gaps of 0.14·H. For
            // "123" at H = 100 the row is 196 wide and starts 98 left of cx.
            float digitX = cx - ((((speedStr.length() - 1) * segSpace) + (speedStr.length() * digitWidth)) / 2.0f);
            float segThickness = digitHeight * 0.13f;
            float segGap = digitHeight * 0.08f;
            // Seven-segment readout: each character lights the segments listed for it.
            int digitCount = speedStr.length();
            for (int i = 0; i < digitCount; i++) {
                // Indexed by the character's code; a null entry becomes empty, so an unmapped
                // character draws all seven segments unlit.
                String segments = SevenSegmentDrawer.segmentMap[speedStr.charAt(i)];
                if (segments == null) {
                    segments = "";
                }
                for (int k = 0; k < 7; k++) {
                    // The cases below place a at the top, b upper right, c lower right, d bottom,
                    // e lower left, f upper left and g in the middle.
                    char segment = "abcdefg".charAt(k);
                    segPaint.setStyle(Paint.Style.FILL);
                    // Lit segments use the accent and unlit ones the accent at alpha 28, so the
                    // whole digit shape stays faintly visible.
                    segPaint.setColor(StringUtils.indexOf(segments, segment, 0, false, 6) >= 0 ? segOn : segOff);
                    // The shared path is reset before each segment so one segment's outline does
                    // not carry into the next draw.
                    Path segPath = SevenSegmentDrawer.sharedPath;
                    segPath.reset();
                    switch (segment) {
                        case 'a':
                            SevenSegmentDrawer.drawHorizontalSegment(digitX, digitWidth, segThickness, (segThickness / 2.0f) + digitTop, segGap);
                            break;
                        case 'b':
                            SevenSegmentDrawer.drawVerticalSegment(segThickness, (digitX + digitWidth) - (segThickness / 2.0f), digitTop, digitTop + halfDigit, segGap, segGap / 2.0f);
                            break;
                        case 'c':
                            SevenSegmentDrawer.drawVerticalSegment(segThickness, (digitX + digitWidth) - (segThickness / 2.0f), digitTop + halfDigit, digitTop + digitHeight, segGap / 2.0f, 0.0f);
                            break;
                        case 'd':
                            SevenSegmentDrawer.drawHorizontalSegment(digitX, digitWidth, segThickness, (digitTop + digitHeight) - (segThickness / 2.0f), 0.0f);
                            break;
                        case 'e':
                            SevenSegmentDrawer.drawVerticalSegment(segThickness, (segThickness / 2.0f) + digitX, digitTop + halfDigit, digitTop + digitHeight, segGap / 2.0f, 0.0f);
                            break;
                        case 'f':
                            SevenSegmentDrawer.drawVerticalSegment(segThickness, (segThickness / 2.0f) + digitX, digitTop, digitTop + halfDigit, segGap, segGap / 2.0f);
                            break;
                        case 'g':
                            SevenSegmentDrawer.drawHorizontalSegment(digitX, digitWidth, segThickness, digitTop + halfDigit, segGap / 2.0f);
                            break;
                        default:
                            break;
                    }
                    c.drawPath(segPath, segPaint);
                }
                // Advances by one digit width plus one gap, the same step used to centre the row.
                digitX = digitWidth + segSpace + digitX;
            }
            // The RPM text is measured at its drawn size and bold typeface so the unit label can
            // sit just after it.
            String rpmStr = this.rpmFormatter.format(rpm, 0, false);
            getPaint().setTypeface(getBold());
            getPaint().setTextSize(h * 0.085f);
            float rpmWidth = getPaint().measureText(rpmStr);
            int accentText = ColorUtils.interpolateColor(getAccent(), -1, 0.25f);
            Paint.Align align = Paint.Align.CENTER;
            GaugeView4.drawLabel(this, c, rpmStr, cx - (h * 0.05f), h * 0.69f, h * 0.085f, accentText, align, getBold(), 256);
            // The number is centred at cx − 0.05h, so its right edge is at cx − 0.05h + width/2;
            // "RPM" starts at cx + width/2 − 0.02h, leaving a gap of 0.03h.
            GaugeView4.drawLabel(this, c, "RPM", (cx + (rpmWidth / 2.0f)) - (h * 0.02f), h * 0.69f, h * 0.045f, getAccent(), Paint.Align.LEFT, null, 384);
            float barX = w * 0.1f;
            float barRight = w * 0.9f;
            float barY = h * 0.73f;
            float barBottom = h * 0.82f;
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(1.5f * getDensity());
            getPaint().setColor(GaugeView4.withAlpha(getAccent(), 180));
            // The frame around the bar is padded 4 dp on each side and has a 6 dp corner radius.
            c.drawRoundRect(barX - (4 * getDensity()), barY - (4 * getDensity()), barRight + (4 * getDensity()), barBottom + (4 * getDensity()), 6 * getDensity(), 6 * getDensity(), getPaint());
            float barGap = 2.5f * getDensity();
            float barWidth = barRight - barX;
            // 32 segments share the bar width with 31 gaps of 2.5 dp.
            float segWidth = (barWidth - (31 * barGap)) / 32.0f;
            // Full scale is 8000 RPM; fillFrac is not clamped, so values above 8000 simply light
            // every segment.
            float fillFrac = Double.isNaN(rpm) ? 0.0f : (float) (rpm / 8000.0d);
            getPaint().setStyle(Paint.Style.FILL);
            for (int i = 0; i < 32; i++) {
                // A segment lights when its midpoint fraction is within fillFrac: at 3000 RPM
                // fillFrac is 0.375, so i + 0.5 ≤ 12 lights segments 0 to 11.
                boolean on = !Double.isNaN(rpm) && (i + 0.5f) / 32.0f <= fillFrac;
                boolean warn = (i + 0.5f) / 32.0f >= GAUGE_RPM_WARN_SEGMENT_FRAC;
                if (!on) {
                    // Unlit warning segments keep a stronger danger tint (alpha 120) than ordinary
                    // ones (alpha 36), so the red zone stays visible when unlit.
                    getPaint().setColor(GaugeView4.withAlpha(warn ? getDanger() : getAccent(), warn ? 120 : 36));
                } else {
                    // Lit normal segments are the accent shifted 25% toward opaque yellow (-256).
                    getPaint().setColor(warn ? getDanger() : ColorUtils.interpolateColor(getAccent(), -256, 0.25f));
                }
                float segX = ((segWidth + barGap) * i) + barX;
                c.drawRect(segX, barY, segX + segWidth, barBottom, getPaint());
            }
            ScaleTable table = ScaleTable.DEFAULT;
            int count = table.fractions.length;
            for (int i = 0; i < count; i++) {
                // Scale ticks sit under the bar at each table fraction of the bar width, with
                // their labels 24 dp below the bar bottom.
                float tickX = (table.fractions[i] * barWidth) + barX;
                getPaint().setStrokeWidth(1.5f * getDensity());
                getPaint().setColor(getAccent());
                c.drawLine(tickX, barBottom + (5 * getDensity()), tickX, barBottom + (10 * getDensity()), getPaint());
                GaugeView4.drawLabel(this, c, table.labels[i], tickX, barBottom + (24 * getDensity()), h * 0.042f, getAccent(), null, null, 448);
            }
            GaugeView4.drawLabel(this, c, "×1000 RPM", cx, h * 0.955f, h * 0.038f, ThemeManager.current.text, null, null, 448);
            return;
        }
        // COCKPIT draws its own 240-degree scale, progress band, red zone and needle instead of
        // calling GaugeRenderer.
        if (this.config.cluster == GaugeStyle3.COCKPIT) {
            getPaint().setShader(null);
            getPaint().setStyle(Paint.Style.FILL);
            getPaint().setColor(ColorUtils.interpolateColor(ThemeManager.current.bg, -16777216, 0.4f));
            c.drawPath(this.hexInnerPath, getPaint());
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(1.6f * getDensity());
            getPaint().setColor(GaugeView4.withAlpha(-1, 210));
            c.drawPath(this.hexInnerPath, getPaint());
            getPaint().setStrokeWidth(1.0f * getDensity());
            getPaint().setColor(GaugeView4.withAlpha(-1, 60));
            c.drawPath(this.hexOuterPath, getPaint());
            // rFrac stays NaN when RPM is missing, which skips the progress band and the needle;
            // otherwise it is clamped to 0–1.
            float rFrac = Double.isNaN(rpm) ? Float.NaN : MathUtils.clamp((float) (rpm / 8000.0d), 0.0f, 1.0f);
            float progR = 0.26f * this.radius;
            getPaint().setStrokeWidth(1.2f * getDensity());
            getPaint().setColor(GaugeView4.withAlpha(-1, 140));
            // Android arcs start at 3 o'clock and run clockwise, so 150 degrees with a 240-degree
            // sweep goes from lower left, over the top, to lower right; every scale in this view
            // uses this span.
            c.drawArc(this.arcBounds, 150.0f, 240.0f, false, getPaint());
            getPaint().setColor(GaugeView4.withAlpha(-1, 50));
            c.drawArc(this.trackBounds, 150.0f, 240.0f, false, getPaint());
            if (!Float.isNaN(rFrac) && rFrac > 0.0f) {
                getPaint().setStrokeWidth(progR);
                getPaint().setColor(-1);
                getPaint().setShader(this.arcShader);
                c.drawArc(this.progressBounds, 150.0f, rFrac * 240.0f, false, getPaint());
                getPaint().setShader(null);
            }
            getPaint().setStrokeWidth(3 * getDensity());
            getPaint().setColor(getDanger());
            // Red zone: 0.8125 of the scale is 6500 of 8000 RPM and starts at 150 + 195 = 345
            // degrees; 45 more reach 390 (30) degrees, the end of the scale.
            c.drawArc(this.arcBounds, 150.0f + (240.0f * MathUtils.clamp(0.8125f, 0.0f, 1.0f)), 45.0f, false, getPaint());
            ScaleTable table = ScaleTable.DEFAULT;
            getPaint().setStrokeCap(Paint.Cap.ROUND);
            // 41 ticks at steps of 1/40; a tick is major when it lies within 0.001 of a
            // scale-table fraction, so table fractions off the 1/40 grid get no major tick.
            for (int i = 0; i <= 40; i++) {
                float frac = i / 40.0f;
                float[] fractions = table.fractions;
                int length = fractions.length;
                boolean major = false;
                int k = 0;
                while (true) {
                    if (k >= length) {
                        break;
                    }
                    if (Math.abs(fractions[k] - frac) < 0.001f) {
                        major = true;
                        break;
                    }
                    k++;
                }
                double angle = Math.toRadians(150.0f + (240.0f * MathUtils.clamp(frac, 0.0f, 1.0f)));
                float cosA = (float) Math.cos(angle);
                float sinA = (float) Math.sin(angle);
                float rOut = this.radius;
                // Major ticks reach 12% of the radius inward, minor ones 5%.
                float rIn = rOut - (this.radius * (major ? 0.12f : 0.05f));
                getPaint().setStrokeWidth(getDensity() * (major ? 2.2f : 0.9f));
                getPaint().setColor(major ? -1 : GaugeView4.withAlpha(-1, 120));
                c.drawLine(this.centerX + (cosA * this.radius), this.centerY + (sinA * rOut), this.centerX + (cosA * rIn), this.centerY + (rIn * sinA), getPaint());
            }
            getPaint().setStrokeCap(Paint.Cap.BUTT);
            float labelSize = this.radius * 0.12f;
            float tickStroke = Math.max(labelSize, 8 * getDensity());
            int count = table.fractions.length;
            for (int i = 0; i < count; i++) {
                float frac = table.fractions[i];
                double angle = Math.toRadians(150.0f + (240.0f * MathUtils.clamp(frac, 0.0f, 1.0f)));
                // Labels sit inside the progress band: at its inner edge (radius − progR) minus
                // 0.9 of the label size, which is at least 8 dp.
                float labelR = (this.radius - progR) - (tickStroke * 0.9f);
                GaugeView4.drawLabel(this, c, table.labels[i], this.centerX + (labelR * ((float) Math.cos(angle))), this.centerY + (labelR * ((float) Math.sin(angle))) + (tickStroke * 0.36f), tickStroke, -1, null, null, 448);
            }
            if (!Float.isNaN(rFrac)) {
                double needleAngle = Math.toRadians(150.0f + (240.0f * MathUtils.clamp(rFrac, 0.0f, 1.0f)));
                float needleCos = (float) Math.cos(needleAngle);
                float needleSin = (float) Math.sin(needleAngle);
                getPaint().setStrokeWidth(2.6f * getDensity());
                getPaint().setColor(-1);
                // The needle runs from the band's inner edge at 0.74 times radius to just past the
                // dial at 1.03 times radius.
                c.drawLine(this.centerX + (needleCos * (this.radius - progR)), this.centerY + (needleSin * (this.radius - progR)), this.centerX + (needleCos * (this.radius * 1.03f)), this.centerY + (needleSin * (this.radius * 1.03f)), getPaint());
            }
            String kmh = this.speedFormatter.format(speed, 0, false);
            GaugeView4.drawLabel(this, c, kmh, this.centerX, this.centerY + (this.innerRadius * 0.18f), fitTextSize(kmh, this.innerRadius * 1.5f, this.innerRadius * 0.7f, getMedium()), -1, Paint.Align.CENTER, getMedium(), 256);
            GaugeView4.drawLabel(this, c, "km/h", this.centerX, this.centerY + (this.innerRadius * 0.42f), Math.max(this.innerRadius * 0.14f, 9 * getDensity()), GaugeView4.withAlpha(-1, 170), null, null, 448);
            getPaint().setStyle(Paint.Style.FILL);
            getPaint().setColor(GaugeView4.withAlpha(-1, 90));
            float lineW = 0.7f * this.innerRadius;
            float lineY = this.centerY + (this.innerRadius * 0.55f);
            // A divider 1 dp tall and 1.4 times innerRadius wide, between the speed and the RPM
            // text.
            c.drawRect(this.centerX - lineW, lineY, this.centerX + lineW, lineY + (1.0f * getDensity()), getPaint());
            GaugeView4.drawLabel(this, c, Utils.concat(this.rpmFormatter.format(rpm, 0, false), " r/min"), this.centerX, this.centerY + (this.innerRadius * 0.82f), Math.max(this.innerRadius * 0.16f, 9 * getDensity()), -1, Paint.Align.CENTER, getMedium(), 256);
            GaugeView4.drawLabel(this, c, "×1000 r/min", this.centerX, this.centerY + (this.radius * 0.9f), Math.max(this.radius * 0.075f, 8 * getDensity()), GaugeView4.withAlpha(-1, 150), null, null, 448);
            return;
        }
        // The remaining styles draw their own bezel, hand the scale to GaugeRenderer, then add
        // labels and the centre readouts on top.
        getPaint().setShader(null);
        getPaint().setStyle(Paint.Style.FILL);
        switch (this.config.cluster) {
            // LUXURY: a face disc at 1.12 times radius and a ring 0.07 times radius thick painted
            // with the sweep shader; the paint colour is opaque white so the shader's colours show
            // at full opacity.
            case LUXURY:
                getPaint().setColor(this.faceColor);
                c.drawCircle(this.centerX, this.centerY, this.radius * 1.12f, getPaint());
                getPaint().setStyle(Paint.Style.STROKE);
                getPaint().setStrokeWidth(this.radius * 0.07f);
                getPaint().setColor(-1);
                getPaint().setShader(this.ringShader);
                c.drawCircle(this.centerX, this.centerY, this.radius * 1.12f, getPaint());
                getPaint().setShader(null);
                break;
            // HEX: the outer octagon in the border colour lightened 40% toward white, the inner
            // octagon as the face, then an accent outline.
            case HEX:
                getPaint().setColor(ColorUtils.interpolateColor(ThemeManager.current.border, -1, 0.4f));
                c.drawPath(this.hexOuterPath, getPaint());
                getPaint().setColor(this.faceColor);
                c.drawPath(this.hexInnerPath, getPaint());
                getPaint().setStyle(Paint.Style.STROKE);
                getPaint().setStrokeWidth(3 * getDensity());
                getPaint().setColor(getAccent());
                c.drawPath(this.hexInnerPath, getPaint());
                break;
            // Every other style, DOUBLE and ORBITAL included, gets the gradient face disc at 1.16
            // times radius and a thin accent rim, fainter in light themes (alpha 70 instead of
            // 110).
            default:
                getPaint().setColor(-1);
                getPaint().setShader(this.faceShader);
                c.drawCircle(this.centerX, this.centerY, this.radius * 1.16f, getPaint());
                getPaint().setShader(null);
                getPaint().setStyle(Paint.Style.STROKE);
                getPaint().setStrokeWidth(1.4f * getDensity());
                getPaint().setColor(GaugeView4.withAlpha(getAccent(), ThemeManager.isLight() ? 70 : 110));
                c.drawCircle(this.centerX, this.centerY, this.radius * 1.16f, getPaint());
                if (this.config.glow) {
                    getPaint().setStrokeWidth(10 * getDensity());
                    getPaint().setColor(GaugeView4.withAlpha(getAccent(), 26));
                    c.drawCircle(this.centerX, this.centerY, this.radius * 1.17f, getPaint());
                }
                if (this.config.cluster == GaugeStyle3.DOUBLE) {
                    getPaint().setStrokeWidth(2.2f * getDensity());
                    getPaint().setColor(GaugeView4.withAlpha(getAccent(), 200));
                    c.drawArc(this.outerRingBounds, 150.0f, 240.0f, false, getPaint());
                }
                if (this.config.cluster == GaugeStyle3.ORBITAL) {
                    getPaint().setStrokeWidth(1.2f * getDensity());
                    getPaint().setColor(GaugeView4.withAlpha(getAccent(), 120));
                    c.drawCircle(this.centerX, this.centerY, this.radius * 1.08f, getPaint());
                    // Dashed outer ring at 1.22 times radius; the path effect is cleared right
                    // after because the paint is shared.
                    getPaint().setPathEffect(this.tickDashEffect);
                    c.drawCircle(this.centerX, this.centerY, this.radius * 1.22f, getPaint());
                    getPaint().setPathEffect(null);
                    break;
                } else {
                    break;
                }
        }
        // An unclamped fraction of 8000 RPM, passed to GaugeRenderer and also used to gate the
        // warning pulse below.
        float prog = (float) (rpm / 8000.0d);
        ScaleTable table = ScaleTable.DEFAULT;
        Paint paint = getPaint();
        float density = getDensity();
        GaugeStyle3 cluster = this.config.cluster;
        RectF rectF = this.arcBounds;
        int accent = getAccent();
        int danger = getDanger();
        int text = this.textColor;
        // The last argument is the text colour at alpha 30 for light themes without a dark
        // cluster, and at alpha 26 otherwise.
        GaugeRenderer.drawGauge(c, paint, density, cluster, rectF, prog, table, accent, danger, text, this.labelColor, GaugeView4.withAlpha(text, (ThemeManager.isLight() && !this.config.darkCluster) ? 30 : 26));
        float stroke = GaugeRenderer.strokeWidthFor(this.config.cluster, this.radius);
        float tickSize = this.radius * 0.12f;
        int count = table.fractions.length;
        for (int i = 0; i < count; i++) {
            float frac = table.fractions[i];
            String label = table.labels[i];
            double angle = Math.toRadians(150.0f + (240.0f * MathUtils.clamp(frac, 0.0f, 1.0f)));
            // Labels sit inside the arc: the radius minus half the style's stroke width, a 3 dp
            // margin and a further 0.22 times radius.
            float labelR = (this.radius - (stroke / 2.0f)) - (3 * getDensity()) - (this.radius * 0.22f);
            drawText(c, label, this.centerX + (labelR * ((float) Math.cos(angle))), this.centerY + (labelR * ((float) Math.sin(angle))) + (tickSize * 0.36f), tickSize, this.textColor, Paint.Align.CENTER, getBold(), true);
        }
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setColor(-1);
        getPaint().setShader(this.centerGlow);
        // HEX uses the small octagon for the centre plate; the other round styles use a circle of
        // innerRadius.
        if (this.config.cluster == GaugeStyle3.HEX) {
            c.drawPath(this.hexCenterPath, getPaint());
        } else {
            c.drawCircle(this.centerX, this.centerY, this.innerRadius, getPaint());
        }
        getPaint().setShader(null);
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(1.2f * getDensity());
        getPaint().setColor(GaugeView4.withAlpha(getAccent(), 90));
        if (this.config.cluster == GaugeStyle3.HEX) {
            c.drawPath(this.hexCenterPath, getPaint());
        } else {
            c.drawCircle(this.centerX, this.centerY, this.innerRadius, getPaint());
        }
        GaugeView4.drawLabel(this, c, "km/h", this.centerX, this.centerY - (this.innerRadius * 0.5f), Math.max(this.innerRadius * 0.15f, 9 * getDensity()), this.labelColor, null, null, 448);
        String speedText = this.speedFormatter.format(speed, 0, false);
        float textSize = fitTextSize(speedText, this.innerRadius * 1.4f, this.innerRadius * 0.62f, getBold());
        // HORSESHOE shows the speed in the accent colour; the other styles use textColor.
        int speedColor = this.config.cluster == GaugeStyle3.HORSESHOE ? getAccent() : this.textColor;
        drawText(c, speedText, this.centerX, this.centerY + (this.innerRadius * 0.2f), textSize, speedColor, Paint.Align.CENTER, getBold(), this.config.italic);
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setColor(-1);
        getPaint().setShader(this.sheenShader);
        c.drawRect(this.centerX - (this.innerRadius * 0.8f), this.centerY + (this.innerRadius * 0.36f), this.centerX + (this.innerRadius * 0.8f), this.centerY + (this.innerRadius * 0.36f) + (1.6f * getDensity()), getPaint());
        getPaint().setShader(null);
        String rpmText = this.rpmFormatter.format(rpm, 0, false);
        drawText(c, rpmText, this.centerX, this.centerY + (this.innerRadius * 0.74f), this.innerRadius * 0.27f, this.textColor, Paint.Align.CENTER, getBold(), this.config.italic);
        GaugeStyle3 style = this.config.cluster;
        // LUXURY and HEX colour the RPM caption with the accent; the others use labelColor.
        GaugeView4.drawLabel(this, c, "RPM", this.centerX, this.centerY + (this.innerRadius * 0.95f), Math.max(this.innerRadius * 0.12f, 8 * getDensity()), (style == GaugeStyle3.LUXURY || style == GaugeStyle3.HEX) ? getAccent() : this.labelColor, null, null, 448);
        GaugeView4.drawLabel(this, c, "×1000 RPM", this.centerX, this.centerY + (this.radius * 0.86f), Math.max(this.radius * 0.075f, 8 * getDensity()), this.labelColor, null, null, 448);
        // Pulsing warning arc in the red zone; keeps redrawing while it shows.
        if (prog > 0.8125f && !ThemeManager.reduceMotion) {
            // A NaN RPM fails the comparison above, so no pulse shows without data.
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(this.radius * 0.05f);
            // Alpha swings 60 ± 50, from 10 to 110, on a sine of time divided by 160 ms, which
            // repeats about once a second (2π × 160 ms).
            getPaint().setColor(GaugeView4.withAlpha(getDanger(), (int) ((Math.sin(System.currentTimeMillis() / 160.0d) * 50.0d) + 60)));
            c.drawArc(this.warningBounds, 150.0f + (240.0f * MathUtils.clamp(0.8125f, 0.0f, 1.0f)), 45.0f, false, getPaint());
            // Requests another frame, so onDraw repeats while RPM stays above 6500 and
            // reduce-motion is off; once it falls below, this loop stops requesting redraws.
            postInvalidateOnAnimation();
        }
    }
}
