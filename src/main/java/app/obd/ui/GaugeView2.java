/*
 * Draws a single-sensor gauge card: a shadowed, gradient-filled card shape, a title with an icon,
 * the current value with its unit, and a horizontal bar (segmented, plain or with a side meter)
 * showing where the value sits in its range. The constructor fixes the range, precision and labels
 * from the config and the sensor table. onSizeChanged rebuilds the card path and the fill and
 * stroke gradients for the new size and theme. onDraw uses those on every frame and caches the bar
 * gradient until the color or bar bounds change.
 */
package app.obd.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.meldarel.obd.MainActivity;

import java.util.List;

import app.base.LazyValue;
import app.brandassets.GaugeIcons;
import app.core.ColorUtils;
import app.core.GaugeStyles;
import app.core.Luminance;
import app.core.NumberFormatter;
import app.core.RangeResolver;
import app.core.TemperatureRules;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.util.MathUtils;
import kotlin.ranges.RangesKt;

public final class GaugeView2 extends GaugeView4 {
    public LinearGradient strokeGradient;
    /**
     * Cached gradient for the plain bar fill; onDraw rebuilds it when it is null or when
     * segmentColor, segmentMin or segmentMax differ from the current color and bar edges.
     */
    public LinearGradient segmentGradient;
    public int segmentColor;
    public float segmentMin;
    public float segmentMax;
    public LinearGradient fillGradient;
    public final GaugeConfig config;
    public final boolean showLabels;
    /**
     * Single-element list holding the configured pid, returned by getPids.
     */
    public final List<Integer> pids;
    public final DashStyle style;
    public final SensorSpec pidInfo;
    public final String unit;
    /**
     * True for signed percentage sensors with no configured range; it gives the -25..25 default
     * range and passes 0 instead of minValue to animateValue.
     */
    public final boolean symmetric;
    public final double minValue;
    public final double maxValue;
    /**
     * True when the range is a signed percentage roughly balanced around zero; the bar fill then
     * starts at zero and a "0" label is added.
     */
    public final boolean centered;
    /**
     * Result of ValueResolver.unitPrecision, passed to the formatter with each value.
     */
    public final int zoneIndex;
    public final LazyValue titleText$delegate;
    public final String minLabel;
    public final String maxLabel;
    public final ValueFormatter formatter;
    /**
     * Margin kept around the card on every side: 3·d with glow, so the 5·d glow stroke fits,
     * otherwise 2·d.
     */
    public final float padding;
    /**
     * Extra 3·d taken off the card's height, matching the deepest shadow offset drawn below it.
     */
    public final float inset;
    public Path arcPath;
    /**
     * Scratch path reused for each shadow copy, so onDraw allocates no path per frame.
     */
    public final Path shadowPath;

    public GaugeView2(GaugeConfig gaugeConfig, final MainActivity mainActivity, final boolean showLabels) {
        super(mainActivity);
        Intrinsics.checkNotNullParameter(mainActivity, "context");
        Intrinsics.checkNotNullParameter(gaugeConfig, "config");
        this.config = gaugeConfig;
        this.showLabels = showLabels;
        int pid = this.config.pid;
        this.pids = CollectionsKt.listOf(pid);
        this.style = GaugeStyles.buildStyle();
        this.pidInfo = SensorTable.find(pid);
        String sensorUnit;
        // Sensors missing from the table, or without a unit, get an empty unit.
        if (this.pidInfo == null || (sensorUnit = this.pidInfo.unit) == null) {
            sensorUnit = "";
        }
        this.unit = sensorUnit;
        // A signed percentage without a configured range is shown around zero
        this.symmetric = this.unit.contentEquals((CharSequence) "%") && (this.pidInfo != null ? this.pidInfo.min : 0.0d) < 0.0d && this.config.min == null && this.config.max == null;
        Pair resolveRange = RangeResolver.resolveRange(pid, this.pidInfo);
        // Range priority is the configured min/max, then ±25 for symmetric gauges, then
        // RangeResolver's pair; each bound is chosen on its own, so a config may set only one.
        this.minValue = this.config.min != null ? this.config.min.doubleValue() : this.symmetric ? -25.0d : ((Number) resolveRange.getFirst()).doubleValue();
        this.maxValue = this.config.max != null ? this.config.max.doubleValue() : this.symmetric ? 25.0d : ((Number) resolveRange.getSecond()).doubleValue();
        // Example: -25..25 sums to 0, within 1% of its span of 50, so it is centered; -30..25 sums
        // to -5 against an allowed 0.55, so it is not.
        this.centered = Intrinsics.areEqual(this.unit, "%") && this.minValue < 0.0d && Math.abs(this.minValue + this.maxValue) <= (this.maxValue - this.minValue) * 0.01d;
        this.zoneIndex = ValueResolver.unitPrecision(this.unit, this.minValue, this.maxValue, this.config.decimals);
        // The title is computed on the first getTitle call and reused afterwards.
        this.titleText$delegate = new LazyValue(new LazyInitializer(2, this));
        // The end labels are formatted once, since the range is final.
        this.minLabel = NumberFormatter.format(this.minValue);
        this.maxLabel = NumberFormatter.format(this.maxValue);
        this.formatter = new ValueFormatter();
        this.padding = getD() * (this.style.glow ? 3 : 2);
        this.inset = getD() * 3;
        this.arcPath = new Path();
        this.shadowPath = new Path();
    }

    private final String getTitle() {
        return (String) this.titleText$delegate.get();
    }

    public final GaugeConfig getConfig() {
        return this.config;
    }

    @Override
    public List<Integer> getPids() {
        return this.pids;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float doublePadding = 2 * this.padding;
        float height = h;
        // The card path spans the view size minus the padding on both axes, and minus the inset in
        // height, because onDraw translates by padding before drawing it.
        this.arcPath = ThemePresets.buildShapePathOrDefault(ThemeManager.current, w - doublePadding, height - doublePadding - this.inset, getD(), null, 48);
        int surface = ThemeManager.current.surface;
        int bg = ThemeManager.current.bg;
        if (!ThemeManager.isLight()) {
            // Lighten the surface step by step until it stands out from the background
            for (int i = 0; Luminance.luminance(surface) - Luminance.luminance(bg) < 0.035F && i < 20; i++) {
                int red = surface >> 16 & 0xff;
                // ~0xffffff keeps the alpha byte and clears the color channels before the new red
                // is inserted.
                int withRed = ~0xffffff & surface | RangesKt.coerceIn((int) ((255 - red) * 0.025F + red), 0, 255) << 16;
                int green = surface >> 8 & 0xff;
                int withGreen = withRed | RangesKt.coerceIn((int) ((255 - green) * 0.025F + green), 0, 255) << 8;
                int blue = surface & 0xff;
                surface = RangesKt.coerceIn((int) ((255 - blue) * 0.025F + blue), 0, 255) | withGreen;
            }
        }

        Shader.TileMode mode = Shader.TileMode.CLAMP;
        // Vertical fill from a tinted top to the plain surface at the bottom. Light themes blend
        // 60% toward white (-1). Dark themes blend 5% toward the text color.
        this.fillGradient = new LinearGradient(0.0F, 0.0F, 0.0F, height, ColorUtils.interpolateColor(surface, ThemeManager.isLight() ? -1 : ThemeManager.current.text, ThemeManager.isLight() ? 0.6F : 0.05F), surface, mode);
        // The stroke gradient covers the top 45% of the height and fades to transparent (0). Dark
        // themes start from the text color at alpha 46, light themes from opaque white.
        this.strokeGradient = new LinearGradient(0.0F, 0.0F, 0.0F, height * 0.45F, GaugeView4.withAlpha(!ThemeManager.isLight() ? ThemeManager.current.text : -1, !ThemeManager.isLight() ? 46 : 255), 0, mode);
        // Dropping the bar gradient forces onDraw to rebuild it for the new layout.
        this.segmentGradient = null;
    }

    @Override
    public final void onDraw(Canvas c) {
        Intrinsics.checkNotNullParameter(c, "c");
        float w = getWidth();
        float h = getHeight();
        // The second argument is 0 for symmetric gauges and minValue otherwise. A NaN result marks
        // the reading invalid, which leaves the bar unfilled and suppresses the alarm.
        double value = this.animateValue(this.config.pid, this.symmetric ? 0.0D : this.minValue);
        boolean invalid = Double.isNaN(value);
        boolean alarm;
        if (this.config.alarmEnabled && !invalid) {
            Number alarmLow = this.config.alarmLow;
            // A value under alarmLow trips the alarm only when TemperatureRules.shouldWarn is
            // false; otherwise only a value above alarmHigh does. Null thresholds are ignored.
            if (alarmLow == null || !(value < alarmLow.doubleValue()) || TemperatureRules.shouldWarn(this.config, value)) {
                Number alarmHigh = this.config.alarmHigh;
                alarm = alarmHigh != null && value > alarmHigh.doubleValue();
            } else {
                alarm = true;
            }
        } else {
            alarm = false;
        }

        int[] palette = ThemeManager.getPalette();
        // An alarm uses palette entry 4. Otherwise config.color is clamped to 0..4, so
        // out-of-range indexes reuse the first or last color.
        int color = alarm ? palette[4] : palette[RangesKt.coerceIn(this.config.color, 0, 4)];

        c.save();
        float px = this.padding;
        c.translate(px, px);
        // With gridRules set, no card is drawn; only the text, icon and bar follow.
        if (!this.style.gridRules) {
            this.getP().setStyle(Paint.Style.FILL);
            this.getP().setShader(null);

            // Three shadow copies, offset 1, 2 and 3·d downward. Dark themes fade them with alpha
            // 54, 38 and 22; light themes use 14 for all three.
            for (int offset = 1; offset < 4; offset++) {
                this.shadowPath.set(this.arcPath);
                this.shadowPath.offset(0.0F, offset * this.getD());
                this.getP().setColor(Color.argb(ThemeManager.isLight() ? 14 : 70 - offset * 16, 0, 0, 0));
                c.drawPath(this.shadowPath, this.getP());
            }

            // An opaque white paint color lets the shader's colors show unchanged.
            this.getP().setColor(-1);
            this.getP().setStyle(Paint.Style.FILL);
            this.getP().setShader(this.fillGradient);
            c.drawPath(this.arcPath, this.getP());
            this.getP().setShader(null);
            this.getP().setStyle(Paint.Style.STROKE);
            this.getP().setStrokeWidth(this.getD());
            this.getP().setShader(this.strokeGradient);
            c.drawPath(this.arcPath, this.getP());
            this.getP().setShader(null);
            if (this.style.glow) {
                this.getP().setStrokeWidth(this.getD() * 5);
                // The glow is a 5·d stroke of the accent color, stronger (alpha 90) during an
                // alarm.
                this.getP().setColor(GaugeView4.withAlpha(color, alarm ? 90 : 38));
                c.drawPath(this.arcPath, this.getP());
            }

            float borderScale = this.style.strongBorder ? 1.6F : 1.0F;
            this.getP().setStrokeWidth(this.getD() * borderScale);
            int borderColor;
            // The plain theme border is used only when there is no strong border, no glow and no
            // alarm. Otherwise the accent is used at alpha 190, or fully opaque during an alarm.
            if (!this.style.strongBorder && !this.style.glow && !alarm) {
                borderColor = ThemeManager.current.border;
            } else {
                borderColor = GaugeView4.withAlpha(color, alarm ? 255 : 190);
            }

            this.getP().setColor(borderColor);
            c.drawPath(this.arcPath, this.getP());
        }

        // Restoring undoes the padding translation, so the layout below works in view coordinates.
        c.restore();
        boolean rtl = this.getLayoutDirection() == 1;
        // The card is compact when its width is under 140 d units; compact cards use smaller
        // margins, title and icon.
        boolean compact = w / this.getD() < 140.0F;
        float side = this.getD() * (compact ? 9 : 14) + this.padding;
        float meterSpace;
        // The side meter reserves 12·d on the left, where its ticks are drawn in both layout
        // directions.
        if (this.style.bar == GaugeStyle.SIDE_METER) {
            meterSpace = this.getD() * 12;
        } else {
            meterSpace = 0.0F;
        }

        // In RTL layouts the text anchors at the right margin and the bar runs toward the left
        // margin plus the meter space; the bar edges are sorted later.
        float textLeft = rtl ? w - side : side + meterSpace;
        float barEnd = rtl ? side + meterSpace : w - side;
        float titlePx = compact ? Math.min(18 * this.getD(), h * 0.2F) : Math.min(this.getD() * 26, h * 0.24F);
        float titleReserved = this.getD() * (compact ? 5 : 8) + titlePx;
        String title = this.getTitle();
        // The title shrinks to fit the width left after both margins, the meter space and the icon
        // area, never below 24·d. Its largest size is 12·d on short cards (under 96 d units high),
        // else 13·d.
        float titleSize = this.fitTextSize(title, MathUtils.atLeast(w - 2 * side - meterSpace - titleReserved, 24 * this.getD()),
                (h / this.getD() < 96.0F ? 12.0F : 13.0F) * this.getD(), this.getMedium());
        drawLabel(this, c, this.getTitle(), textLeft, this.getD() * 10 + (titleSize * 0.2F + side), titleSize,
                ThemeManager.isLight() ? ThemeManager.current.text : ColorUtils.interpolateColor(ThemeManager.current.text, ThemeManager.current.muted, 0.25F),
                rtl ? Paint.Align.RIGHT : Paint.Align.LEFT, null, 384);

        float iconSize = compact ? Math.min(this.getD() * 18, h * 0.2F) : Math.min(this.getD() * 26, h * 0.24F);
        float iconX;
        if (rtl) {
            // The icon sits at the opposite end from the title: left in RTL, right otherwise,
            // nudged 2·d outward.
            iconX = side + meterSpace - this.getD() * 2;
        } else {
            iconX = this.getD() * 2 + (w - side - iconSize);
        }

        float iconY = side - this.getD() * 2;
        if (this.style.iconChip) {
            this.getP().setStyle(Paint.Style.FILL);
            this.getP().setColor(GaugeView4.withAlpha(color, 46));
            float half = iconSize / 2;
            c.drawCircle(iconX + half, half + iconY, 0.82F * iconSize, this.getP());
        }

        Paint iconPaint = this.getP();
        this.getD();
        GaugeIcons.drawGaugeIcon(c, iconPaint, this.config.pid, this.unit, iconX, iconY, iconSize, color);
        String valueText = this.formatter.format(value, this.zoneIndex, this.centered);
        float barHeight = this.getD() * (this.style.bar == GaugeStyle.SEGMENTED ? 9 : 6);
        float bottom = h - side;
        // The bar top leaves room for the inset and, when labels are shown, 12·d for the min/max
        // text below the bar.
        float barTop = bottom - this.inset - barHeight - (this.showLabels ? 12 * this.getD() : 0.0F);
        float valueSize = this.fitTextSize(valueText, 0.55F * w, Math.min(h * 0.34F, this.getD() * 40), this.getBold());
        // The value baseline sits midway between the title's bottom and the bar top, shifted down
        // by 0.38 of the text size to center the glyphs.
        float valueY = 0.38F * valueSize + (this.getD() * 10 + (side + titleSize) + barTop) / 2;
        this.getP().setTypeface(this.getBold());
        this.getP().setTextSize(valueSize);
        // Widths are measured with the same typeface and size used to draw, so the unit lands
        // right after the value.
        float valueWidth = this.getP().measureText(valueText);
        this.getP().setTypeface(this.getMedium());
        float unitSize = valueSize * 0.42F;
        this.getP().setTextSize(unitSize);
        float unitWidth = this.getP().measureText(this.unit);
        float valueX;
        // With labels, the value follows the icon in LTR and is right-aligned at the margin in
        // RTL. Without labels, the value and unit are centered together.
        if (this.showLabels) {
            if (rtl) {
                valueX = w - side - valueWidth - unitWidth - this.getD() * 8;
            } else {
                valueX = this.getD() * 8 + (side + iconSize);
            }
        } else {
            valueX = (w - valueWidth - unitWidth - this.getD() * 8) / 2;
        }

        this.drawText(c, valueText, valueX, valueY, valueSize, ThemeManager.current.text, Paint.Align.LEFT, this.getBold(), this.style.italic);
        drawLabel(this, c, this.unit, this.getD() * 8 + (valueX + valueWidth), valueY, unitSize, ThemeManager.current.muted, Paint.Align.LEFT, null, 384);

        // Position of the value and of zero inside the range, clamped to 0..1
        float fraction;
        // Example: value 75 in 0..100 gives 0.75. Non-finite values, or a range with max ≤ min,
        // give 0.
        if (invalid) {
            fraction = 0.0F;
        } else {
            double min = this.minValue;
            double max = this.maxValue;
            fraction = (float) (!Double.isInfinite(value) && !Double.isNaN(value) && !Double.isInfinite(min) && !Double.isNaN(min)
                    && !Double.isInfinite(max) && !Double.isNaN(max) && !(max <= min)
                    ? MathUtils.clampDouble((value - min) / (max - min), 0.0, 1.0) : 0.0);
        }

        float zeroFraction;
        // Only centered gauges get a zero position; e.g. the range -25..25 puts zero at 0.5.
        if (this.centered) {
            double min = this.minValue;
            double max = this.maxValue;
            zeroFraction = (float) (!Double.isInfinite(0.0) && (!Double.isNaN(0.0) && !Double.isInfinite(min) && !Double.isNaN(min)
                    && !Double.isInfinite(max) && !Double.isNaN(max) && !(max <= min))
                    ? MathUtils.clampDouble((0.0 - min) / (max - min), 0.0, 1.0) : 0.0);
        } else {
            zeroFraction = 0.0F;
        }

        // Sorting the edges makes the bar run left to right in both layout directions.
        float barLeft = Math.min(textLeft, barEnd);
        float barRight = Math.max(textLeft, barEnd);
        float barWidth = barRight - barLeft;
        switch (this.style.bar) {
            case SEGMENTED: {
                float gap = this.getD() * 3;
                // Twelve segments and eleven 3·d gaps share the bar width.
                float segmentWidth = (barWidth - 11 * gap) / 12;
                for (int segment = 0; segment < 12; segment++) {
                    float x = (segmentWidth + gap) * segment + barLeft;
                    this.getP().setStyle(Paint.Style.FILL);
                    // A segment lights when its midpoint is within the value: fraction 0.5 lights
                    // segments 0–5 (5.5/12≈0.46, while 6.5/12≈0.54). Above 0.9, lit segments 10
                    // and 11 switch to the danger color. Unlit segments show the accent at alpha
                    // 40.
                    this.getP().setColor(!invalid && (segment + 0.5F) / 12 <= fraction
                            ? segment >= 10 && fraction > 0.9F ? this.getDanger() : color
                            : GaugeView4.withAlpha(color, 40));
                    c.drawRect(x, barTop, x + segmentWidth, barTop + barHeight, this.getP());
                }
                break;
            }
            default: {
                this.getP().setStyle(Paint.Style.FILL);
                // For the track, light themes mix the border 20% toward the surface, and dark
                // themes use the text color at alpha 30.
                this.getP().setColor(ThemeManager.isLight()
                        ? ColorUtils.interpolateColor(ThemeManager.current.border, ThemeManager.current.surface, 0.2F)
                        : GaugeView4.withAlpha(ThemeManager.current.text, 30));
                float barBottom = barTop + barHeight;
                float radius = barHeight / 2;
                c.drawRoundRect(barLeft, barTop, barRight, barBottom, radius, radius, this.getP());
                if (!invalid) {
                    float zeroX = barWidth * zeroFraction + barLeft;
                    float valueEnd = barWidth * fraction + barLeft;
                    float fillLeft = Math.min(zeroX, valueEnd);
                    // The fill runs between zero and the value, whichever is further left, and is
                    // at least 3·d wide so a reading at zero stays visible.
                    float fillRight = Math.max(Math.max(zeroX, valueEnd), this.getD() * 3 + fillLeft);
                    if (this.segmentGradient == null || this.segmentColor != color || this.segmentMin != barLeft || this.segmentMax != barRight) {
                        // The gradient goes from the accent to a 20% whiter tint across the whole
                        // bar, so the fill's end tint shows where the value sits.
                        this.segmentGradient = new LinearGradient(barLeft, 0.0F, barRight, 0.0F, color, ColorUtils.interpolateColor(color, -1, 0.2F), Shader.TileMode.CLAMP);
                        this.segmentColor = color;
                        this.segmentMin = barLeft;
                        this.segmentMax = barRight;
                    }

                    this.getP().setColor(-1);
                    this.getP().setShader(this.segmentGradient);
                    c.drawRoundRect(fillLeft, barTop, fillRight, barBottom, radius, radius, this.getP());
                    this.getP().setShader(null);
                }

                if (this.style.bar == GaugeStyle.SIDE_METER) {
                    // Ticks are stacked bottom-up in a 6·d column at the left edge; each takes 62%
                    // of its step, leaving a gap between ticks.
                    float meterX = this.getD() * 7 + this.padding;
                    float meterBottom = bottom - this.inset;
                    float step = (meterBottom - side) / 10;
                    for (int tick = 0; tick < 10; tick++) {
                        Paint paint = this.getP();
                        int tickColor;
                        // Same midpoint rule as the segments, over ten ticks.
                        if (!invalid && (tick + 0.5F) / 10 <= fraction) {
                            tickColor = color;
                        } else {
                            tickColor = GaugeView4.withAlpha(ThemeManager.current.text, 40);
                        }

                        paint.setColor(tickColor);
                        float tickY = meterBottom - tick * step;
                        c.drawRoundRect(meterX, tickY - 0.62F * step, this.getD() * 6 + meterX, tickY, this.getD() * 2, this.getD() * 2, this.getP());
                    }
                }
                break;
            }
        }

        if (this.showLabels) {
            // Labels sit 4·d below the bar area's bottom edge.
            float labelY = this.getD() * 4 + (bottom - this.inset);
            float labelSize = this.getD() * 9.5F;
            drawLabel(this, c, this.minLabel, barLeft, labelY, labelSize, ThemeManager.current.muted, Paint.Align.LEFT, null, 384);
            drawLabel(this, c, this.maxLabel, barRight, labelY, labelSize, ThemeManager.current.muted, Paint.Align.RIGHT, null, 384);
            // zeroFraction is above 0 only for centered gauges, so only they get a "0" label at
            // the zero point.
            if (zeroFraction > 0.0F) {
                drawLabel(this, c, "0", barWidth * zeroFraction + barLeft, labelY, labelSize, ThemeManager.current.muted, null, null, 448);
            }
        }
    }
}
