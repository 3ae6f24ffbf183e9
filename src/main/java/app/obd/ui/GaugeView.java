/*
 * Renders one sensor reading as a gauge card whose layout is chosen by the config style, and whose
 * style 0 is further shaped by the theme's dial type. updateReading is the feed: it drops
 * non-finite or out-of-window readings, primes the eased value, records stats under a key, keeps a
 * short value history and invalidates. onDraw repeats the freshness check, eases smoothedValue
 * toward the reading each frame, and draws the card background, outline, title, style body, scale
 * and peak marks and status line. It keeps requesting frames until the eased value settles. All
 * drawing shares one Paint and a few reused Paths, and the static helpers take the view to reach
 * them; sensors missing from SensorTable get the raw-bytes card from drawNoData instead.
 */
package app.obd.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;

import app.brandassets.GaugeIcons;
import app.core.DurationFormatter;
import app.core.NumberFormatter;
import app.core.PairUtil;
import app.core.RangeResolver;
import app.core.TemperatureRules;
import app.templates.MessageFormatter;
import app.text.TextFormatter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.ranges.RangesKt;

/**
 * Custom View for one gauge; the public fields are also reached through the getters and setters at
 * the end.
 */
public final class GaugeView extends View {

    /**
     * Supplies pid, style, theme, colour index, range, alarm limits and display flags; onDraw
     * reads it on every frame.
     */
    public final GaugeConfig config;
    /**
     * Appended after the live label in the status line when non-empty, and shown at the bottom of
     * the raw-data card.
     */
    public String sourceLabel = "";
    /**
     * Key under which MetricStore records readings and later returns the peak; simulated readings
     * use a prefixed pid key instead, so both paths must build the same key.
     */
    public String readingKey = "";
    public boolean trackStats = true;
    /**
     * Anti-aliased paint (flag 1) shared by every draw step and helper; each step sets the style,
     * colour, stroke, shader and text settings it relies on, because the previous step leaves them
     * changed.
     */
    public final Paint paint = new Paint(1);

    public final RectF arcRect = new RectF();
    public final RectF innerArcRect = new RectF();
    /**
     * The Paths below are reused across frames and reset before each use.
     */
    public final Path hexPath = new Path();
    /**
     * Reused by the start-time layout (style 6) together with timeFormat.
     */
    public final Date date = new Date();
    public final Path fillPath = new Path();
    /**
     * Built in onSizeChanged; null until the first layout, and only used as the background shader
     * for theme 1.
     */
    public LinearGradient gradient;
    public final Path sparkPath = new Path();
    public final Typeface typeface;
    /**
     * Holds at most 50 reading values, oldest first; updateReading adds to it and trims it, and
     * the trend layout (style 3) plots it.
     */
    public final j1.h_2 history = new j1.h_2();
    public final Path needlePath = new Path();
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * Latest reading passed to updateReading, kept even when it was rejected as stale, so onDraw
     * re-validates it before use.
     */
    public Reading reading;
    /**
     * Raw bytes shown only by drawNoData, and only when the window check passes.
     */
    public RawReading2 rawReading;
    public boolean simulated;
    public String titleOverride;
    /**
     * Value currently drawn; it eases toward the reading by 12% per frame once primed.
     */
    public double smoothedValue;
    /**
     * False means the next valid reading sets smoothedValue directly (or seeds it), instead of
     * easing from an old value.
     */
    public boolean primed;
    /**
     * Timestamp of the last value added to history; a repeat of the same timestamp adds nothing,
     * and 0 marks that nothing is tracked.
     */
    public long lastTimestamp;

    public GaugeView(Context context, GaugeConfig config) {
        super(context);
        this.config = config;
        // Falls back to the system medium sans-serif face when FontManager returns null.
        Typeface l = FontManager.loadTypeface(context, false);
        this.typeface = l != null ? l : Typeface.create("sans-serif-medium", 0);
    }

    /**
     * Call this with each new reading; it only updates state and invalidates, while the drawing
     * and easing happen in onDraw.
     */
    public final void updateReading(Reading reading, boolean simulated, boolean seedFromConfigWhenMissing) {
        this.simulated = simulated;
        this.reading = reading;
        Reading displayedReading = null;
        if (reading != null) {
            double d = reading.value;
            long j = reading.timestamp;
            long now = System.currentTimeMillis();
            int pid = this.config.pid;
            // A reading is shown only if it is finite and either simulated or accepted by
            // ResponseTimer's window check for this pid with argument 8 at the current time.
            if (!Double.isInfinite(d) && !Double.isNaN(d) && (simulated || ResponseTimer.isWithinWindowAt(pid, 8, j, now))) {
                displayedReading = reading;
            }
        }
        // With nothing to show, the easing, history and timestamp dedupe all restart, so the next
        // valid reading starts a new trend line.
        if (displayedReading == null) {
            this.primed = false;
            this.history.clear();
            this.lastTimestamp = 0L;
        } else {
            // With seeding on and reduced motion off, an unprimed gauge starts from a floor value,
            // and onDraw then sweeps the needle up to the reading; an already primed gauge is left
            // for onDraw to ease.
            if (seedFromConfigWhenMissing && !ThemeManager.reduceMotion) {
                if (!this.primed) {
                    // Start the needle from the configured minimum, then the sensor's, then the reading itself
                    Double minValue = this.config.min;
                    double start;
                    if (minValue != null) {
                        start = minValue.doubleValue();
                    } else {
                        SensorSpec spec = SensorTable.find(this.config.pid);
                        Double specMin = spec != null ? spec.min : null;
                        // For example, with no config minimum and a sensor minimum of 0, the
                        // needle starts at 0 even when the first reading is 85.
                        start = specMin != null ? specMin.doubleValue() : displayedReading.value;
                    }
                    this.smoothedValue = start;
                    this.primed = true;
                }
            } else {
                // Without seeding, or with reduced motion, the needle jumps straight to the value
                // with no sweep.
                this.smoothedValue = displayedReading.value;
                this.primed = true;
            }
        }

        // Stats are recorded only for valid readings; note that the recorded object is the
        // original reading, which here is the same as displayedReading.
        if (this.trackStats && displayedReading != null) {
            String key = simulated ? TextFormatter.prefixed("DEMO:", this.config.pid) : this.readingKey;
            MetricStore.record(key, reading);
        }

        if (displayedReading != null) {
            long ts = reading.timestamp;
            // Readings that repeat a timestamp are not added twice; past 50 entries the oldest is
            // dropped, keeping a window of the last 50 distinct readings.
            if (ts != this.lastTimestamp) {
                this.lastTimestamp = ts;
                this.history.addLast(reading.value);
                while (this.history.c > 50) {
                    this.history.removeFirst();
                }
            }
        }

        invalidate();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Diagonal gradient from the theme surface colour to the background colour across the new
        // size; it takes the theme colours at resize time.
        this.gradient = new LinearGradient(0.0f, 0.0f, w, h,
                new int[]{ThemeManager.current.surface, ThemeManager.current.bg},
                null, Shader.TileMode.CLAMP);
    }

    @Override
    public final void onDraw(Canvas c) {
        // An unknown pid has no spec, range or unit, so the raw-bytes card is drawn instead.
        SensorSpec spec = SensorTable.find(this.config.pid);
        if (spec == null) {
            drawNoData(c);
            return;
        }

        // Theme 2 forces white value text and light-grey muted text over a black card.
        int valueColor = config.getTheme() == 2 ? Color.WHITE : ThemeManager.current.text;
        int mutedColor = config.getTheme() == 2 ? Color.LTGRAY : ThemeManager.current.muted;
        float density = getResources().getDisplayMetrics().density;
        float width = getWidth();
        float rawHeight = getHeight();
        // With peaks shown, the bottom 22dp is reserved for the low and high labels that
        // drawValueLabel puts at rawHeight minus 25dp; body layouts use height, while the card and
        // status line use rawHeight.
        float height = rawHeight - (config.showPeaks ? 22 * density : 0.0f);

        // A stale or non-finite reading is treated as no reading
        Reading current = reading;
        if (current != null) {
            double value = current.getValue();
            long timestamp = current.getTimestamp();
            long now = System.currentTimeMillis();
            if (Double.isInfinite(value) || Double.isNaN(value) || (!simulated && !ResponseTimer.isWithinWindowAt(config.pid, 8, timestamp, now))) {
                current = null;
            }
        }
        boolean alarm = false;
        if (config.alarmEnabled && current != null) {
            Number alarmLow = config.getAlarmLow();
            Number alarmHigh = config.alarmHigh;
            // The low alarm fires only when the value is below alarmLow and
            // TemperatureRules.shouldWarn returns false; the high alarm fires on any value above
            // alarmHigh.
            if ((alarmLow != null && current.getValue() < alarmLow.doubleValue() && !TemperatureRules.shouldWarn(config, current.getValue())) || (alarmHigh != null && current.getValue() > alarmHigh.doubleValue())) {
                alarm = true;
            }
        }

        int[] palette = ThemeManager.getPalette();
        // Alarm overrides the arc colour with palette entry 4; otherwise the configured colour
        // index is clamped to 0..4, so the palette must hold at least five colours.
        int arcColor = alarm ? palette[4] : palette[RangesKt.coerceIn(config.getColor(), 0, 4)];
        Pair range = RangeResolver.resolveRange(config.pid, spec);
        Double configMin = config.getMin();
        // Config min and max each override the resolved sensor range on their own side.
        double minValue = configMin != null ? configMin.doubleValue() : ((Number) range.getFirst()).doubleValue();
        Double configMax = config.getMax();
        double maxValue = configMax != null ? configMax.doubleValue() : ((Number) range.getSecond()).doubleValue();
        boolean hasReading = current != null;
        double targetValue;
        if (hasReading) {
            Reading reading = this.reading;
            targetValue = reading.getValue();
        } else {
            targetValue = minValue;
        }
        // Ease the displayed value toward the latest reading
        if (!hasReading) {
            this.smoothedValue = minValue;
            this.primed = false;
            this.history.clear();
        } else if (!this.primed) {
            this.smoothedValue = targetValue;
            this.primed = true;
        } else {
            // Each frame closes 12% of the gap: easing from 0 toward 100 gives 12, then 22.56,
            // then 31.9, and so on, until the check at the end stops once within 0.15.
            this.smoothedValue += (targetValue - this.smoothedValue) * 0.12d;
        }

        // progress is the eased value as a 0..1 fraction of min..max and drives every arc, bar,
        // segment and needle below.
        float progress = hasReading ? (float) currentRatio(minValue, maxValue, this.smoothedValue) : 0.0f;
        this.paint.setShader(this.config.getTheme() == 1 ? this.gradient : null);

        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.config.getTheme() == 2 ? Color.BLACK : ThemeManager.current.surface);

        // Card background in the theme's shape, filled with the gradient for theme 1, black for
        // theme 2, or the surface colour otherwise.
        Path shapePathOrDefault = ThemePresets.buildShapePathOrDefault(ThemeManager.current, width, rawHeight, density, this.fillPath, 16);
        c.drawPath(shapePathOrDefault, this.paint);

        this.paint.setShader(null);
        this.paint.setStyle(Paint.Style.STROKE);

        // In alarm the outline pulses between 2.5 and 4.5 dp on a sine of elapsed time (period
        // about 1.13 s, since 2π·180 ms), which only animates while the reading keeps frames
        // coming; selected gives 2.5, theme 2 gives 2.0, and otherwise 1.0.
        float strokeMultiplier = alarm ? (3.5f + ((float) Math.sin(SystemClock.elapsedRealtime() / 180.0d))) : isSelected() ? 2.5f : this.config.getTheme() == 2 ? 2.0f : 1.0f;
        this.paint.setStrokeWidth(density * strokeMultiplier);
        this.paint.setColor(!isSelected() && !alarm && this.config.getTheme() == 0 ? ThemeManager.getPrimaryColor() : arcColor);
        // The outline is drawn only when selected, in alarm or for a non-default theme; the
        // half-pixel shift and scale keep the stroke inside the view bounds.
        if (isSelected() || alarm || this.config.getTheme() != 0) {
            c.save();
            c.translate(density / 2.0f, density / 2.0f);
            c.scale((width - density) / width, (rawHeight - density) / rawHeight);
            c.drawPath(shapePathOrDefault, this.paint);
            c.restore();
        }

        // Style 9 draws its own left- or right-aligned title, so the centred title is skipped
        // there.
        if (this.config.getStyle() != 9) {
            String str = this.titleOverride;
            if (str == null) {
                str = Translator.translateNullable(this.config.title);
                if (str == null) {
                    str = spec.name;
                }
            }
            // The title uses a 12dp size when the view is narrower than 185dp, and 14dp otherwise.
            drawTextAt(this, density, width, c, str, width / 2, 28 * density, width / density < 185.0f ? 12.0f : 14.0f, valueColor);
        }
        // Decimal places come from the unit, the sensor range and the configured decimals; the
        // same count formats the peak labels.
        int decimals = ValueResolver.unitPrecision(spec.getUnit(), spec.getMin(), spec.getMax(), this.config.getDecimals());
        String placeholder = "—";
        // Locale.US keeps a dot decimal separator whatever the device locale is; with no reading
        // the dash placeholder is shown.
        String formattedValue = hasReading ? String.format(Locale.US, TextFormatter.formatSpec(decimals, "%.", "f"), Arrays.copyOf(new Object[]{Double.valueOf(this.smoothedValue)}, 1)) : "—";
        this.paint.setTextSize(28 * density);
        float measureText = this.paint.measureText(formattedValue);

        float constrainedHeight = (height / density);
        float heightLimit = constrainedHeight * 0.14f;
        // widthLimit is the size, in density-free units, at which the value text measured at 28
        // units fills 58% of the width; for example, width 300px with text measuring 120px gives
        // 300·0.58·28/120 ≈ 40.6.
        float widthLimit = ((width * 0.58f) * 28.0f) / RangesKt.coerceAtLeast(measureText, 1.0f);
        // The value size is the smallest of 28, 14% of the density-free height and the width
        // limit, but never below 12; for example, a height of 200 gives 28, so with the 40.6 above
        // the size is 28.
        float computedSize = RangesKt.coerceAtLeast(Math.min(28.0f, Math.min(heightLimit, widthLimit)), 12.0f);

        // The peak lookup must use the same key that updateReading records under.
        Peak peak = this.config.showPeaks ? MetricStore.get(simulated ? TextFormatter.prefixed("DEMO:", config.pid) : readingKey) : null;

        // The low and high peak colours are darker on light themes and brighter on dark ones.
        int lowColor = ThemeManager.isLight() ? Color.rgb(0, 110, 170) : Color.rgb(75, 205, 255);
        int highColor = ThemeManager.isLight() ? Color.rgb(160, 91, 0) : Color.rgb(255, 185, 85);
        switch (config.getStyle()) {
            case 0: {
                boolean centerValue = false;
                GaugeStyle2 dial = ThemeManager.current.getDial();

                float centerX = width / 2f;
                // Canvas angles run clockwise from 3 o'clock, so the semicircle sits lower (at 56%
                // of height) because its arc spans only the top half, from 180° sweeping 180°.
                float centerY = height * (dial != GaugeStyle2.SEMICIRCLE ? 0.49f : 0.56f);
                float baseRadius = Math.min(width * 0.38f, height * 0.27f);
                // Horseshoe spans 150° to 390° (a 240° sweep), and every other dial spans 140° to
                // 400° (a 260° sweep), leaving a gap at the bottom.
                float startAngle = dial == GaugeStyle2.SEMICIRCLE ? 180f : dial == GaugeStyle2.HORSESHOE ? 150f : 140f;
                float sweepAngle = dial == GaugeStyle2.SEMICIRCLE ? 180f : dial == GaugeStyle2.HORSESHOE ? 240f : 260f;

                this.arcRect.set(centerX - baseRadius, centerY - baseRadius, centerX + baseRadius, centerY + baseRadius);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeCap(Paint.Cap.ROUND);
                this.paint.setColor(ThemeManager.getPrimaryColor());

                switch (dial) {
                    case HORSESHOE:
                    case SEGMENTED: {
                        // Horseshoe draws 24 segments of 10° each and segmented draws 32 segments
                        // of 8.125°; each is drawn at 72% of its slot, so the remaining 28% is the
                        // visible gap.
                        int numSegments = dial == GaugeStyle2.HORSESHOE ? 24 : 32;
                        float segmentSweep = sweepAngle / numSegments;
                        this.paint.setStrokeWidth((dial == GaugeStyle2.HORSESHOE ? 10 : 7) * density);
                        this.paint.setStrokeCap(Paint.Cap.BUTT);
                        for (int i = 0; i < numSegments; i++) {
                            // A segment lights when its index is below progress·count: at progress
                            // 0.5 with 24 segments, indices 0 to 11 light.
                            this.paint.setColor(hasReading && i < progress * numSegments ? arcColor : ThemeManager.getPrimaryColor());
                            c.drawArc(this.arcRect, i * segmentSweep + startAngle, segmentSweep * 0.72f, false, this.paint);
                        }
                        break;
                    }
                    case COCKPIT: {
                        float gap = density * 2.5f;
                        float margin = 16 * density;
                        float segments = 20;
                        // Twenty bars share the width minus the two 16dp margins and the 19 gaps
                        // between them.
                        float barWidth = (width - (margin * 2f) - (19 * gap)) / segments;
                        this.paint.setStyle(Paint.Style.FILL);
                        for (int i = 0; i < 20; i++) {
                            this.paint.setColor(hasReading && i < progress * segments ? arcColor : ThemeManager.getPrimaryColor());
                            float left = (barWidth + gap) * i + margin;
                            float halfHeight = 9 * density;
                            c.drawRect(left, centerY - halfHeight, left + barWidth, centerY + halfHeight, this.paint);
                        }
                        break;
                    }
                    default: {
                        // Background track
                        float trackWidth;
                        // Track thickness in dp depends on the dial type; the default of 7 covers
                        // the dial types not listed.
                        switch (dial) {
                            case THIN_ARC:
                                trackWidth = 2.5f;
                                break;
                            case BAND:
                                trackWidth = 3.0f;
                                break;
                            case DOUBLE_RING:
                            case ORBITAL:
                                trackWidth = 5.0f;
                                break;
                            default:
                                trackWidth = 7.0f;
                                break;
                        }
                        this.paint.setStrokeWidth(trackWidth * density);
                        c.drawArc(this.arcRect, startAngle, sweepAngle, false, this.paint);

                        // Active progress
                        if (hasReading) {
                            this.paint.setColor(arcColor);
                            // The progress arc sweeps the same start angle, scaled by the 0..1
                            // progress.
                            c.drawArc(this.arcRect, startAngle, sweepAngle * progress, false, this.paint);
                        }

                        // Inner decorative rings
                        if (dial == GaugeStyle2.DOUBLE_RING || dial == GaugeStyle2.ORBITAL) {
                            this.paint.setStrokeWidth(1.2f * density);
                            this.paint.setColor(ThemeManager.getPrimaryColor());
                            // The decorative ring sits 7dp outside the main arc.
                            float innerRadius = baseRadius + (7 * density);
                            this.innerArcRect.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
                            c.drawArc(this.innerArcRect, startAngle, sweepAngle, false, this.paint);
                        }

                        if (dial == GaugeStyle2.ORBITAL) {
                            float orbitRadius = baseRadius - (30 * density);
                            // The orbital inner circle is skipped when its radius (the arc radius
                            // minus 30dp) would be 8dp or less.
                            if (orbitRadius > 8 * density) {
                                c.drawCircle(centerX, centerY, orbitRadius, this.paint);
                            }
                        }

                        if (dial == GaugeStyle2.HEX) {
                            float hexRadius = baseRadius + (9 * density);
                            Path hexPath = this.hexPath;
                            hexPath.reset();
                            for (int i = 0; i < 6; i++) {
                                // Vertices at 30°, 90°, … 330° put corners at the top and bottom
                                // (90° and 270°), giving a pointy-top hexagon 9dp outside the arc.
                                double angle = Math.toRadians((i * 60) + 30.0);
                                float x = centerX + (float) Math.cos(angle) * hexRadius;
                                float y = centerY + (float) Math.sin(angle) * hexRadius;
                                if (i == 0) hexPath.moveTo(x, y);
                                else hexPath.lineTo(x, y);
                            }
                            hexPath.close();
                            this.paint.setStrokeWidth(1.5f * density);
                            this.paint.setColor(ThemeManager.getPrimaryColor());
                            c.drawPath(hexPath, this.paint);
                        }
                        break;
                    }
                }

                // Ticks
                if (dial != GaugeStyle2.BAND && dial != GaugeStyle2.THIN_ARC) {
                    // Classic draws 21 ticks (0..20) and the other dials draw 11; the long 8dp
                    // ticks fall where i is a multiple of half the count, that is at both ends and
                    // the middle (for classic, i = 0, 10 and 20).
                    int tickCount = (dial == GaugeStyle2.CLASSIC) ? 20 : 10;
                    for (int i = 0; i <= tickCount; i++) {
                        double angle = Math.toRadians(startAngle + (sweepAngle * ((double) i / tickCount)));
                        float outerR = baseRadius - (10 * density);
                        // A tickCount of at least 2 is needed here, since tickCount/2 is a
                        // divisor; both values used (20 and 10) satisfy this.
                        float innerR = outerR - (i % (tickCount / 2) == 0 ? 8 : 4) * density;
                        this.paint.setStrokeWidth(density);
                        this.paint.setColor(mutedColor);
                        this.paint.setStrokeCap(Paint.Cap.ROUND);
                        c.drawLine(centerX + (float) Math.cos(angle) * innerR, centerY + (float) Math.sin(angle) * innerR,
                                centerX + (float) Math.cos(angle) * outerR, centerY + (float) Math.sin(angle) * outerR, this.paint);
                    }
                }

                // Scale labels sit 23dp inside the arc, the same radius as the needle tip, and are
                // nudged 3dp down so the text centres on the point.
                if (config.showScale && dial != GaugeStyle2.BAND) {
                    Iterator steps = NumberFormatter.stepsBetween(minValue, maxValue).iterator();
                    while (steps.hasNext()) {
                        double step = ((Number) steps.next()).doubleValue();
                        double angle = Math.toRadians(sweepAngle * NumberFormatter.fraction(step, minValue, maxValue) + startAngle);
                        float labelRadius = baseRadius - 23 * density;
                        float lx = centerX + (float) Math.cos(angle) * labelRadius;
                        float ly = centerY + (float) Math.sin(angle) * labelRadius;
                        drawTextAt(this, density, width, c, NumberFormatter.format(step), lx, 3 * density + ly, width / density < 190.0f ? 7.5f : 9.0f, mutedColor);
                    }
                }

                // Peak markers
                if (dial != GaugeStyle2.BAND && peak != null) {
                    // Two markers: index 0 is the low peak, drawn 3dp inside the arc, and index 1
                    // is the high peak, drawn 7dp outside it.
                    Iterator markers = CollectionsKt.listOf(new Pair[]{PairUtil.pairOf(peak.low, lowColor), PairUtil.pairOf(peak.high, highColor)}).iterator();
                    int markerIndex = 0;
                    while (markers.hasNext()) {
                        Pair marker = (Pair) markers.next();

                        double markerValue = ((Number) marker.getFirst()).doubleValue();
                        int markerColor = ((Number) marker.getSecond()).intValue();
                        double markerRatio = currentRatio(minValue, maxValue, markerValue);
                        double angle = Math.toRadians(sweepAngle * markerRatio + startAngle);

                        float markerRadius = baseRadius + (markerIndex == 0 ? -3 * density : 7 * density);
                        float markerX = centerX + (float) Math.cos(angle) * markerRadius;
                        float markerY = centerY + (float) Math.sin(angle) * markerRadius;
                        // The marker tip sits on the arc radius and its 8dp base points toward the
                        // centre, so each triangle points outward.
                        drawNeedle(this, c, density, markerX, markerY, -(float) Math.cos(angle) * 8 * density, -(float) Math.sin(angle) * 8 * density, markerColor);
                        markerIndex++;
                    }
                }

                // Only these dial types draw a needle; any other dial type except BAND shows the
                // value in the middle instead.
                boolean hasNeedle = SetsKt.setOf(new GaugeStyle2[]{GaugeStyle2.RING, GaugeStyle2.CLASSIC, GaugeStyle2.DOUBLE_RING, GaugeStyle2.ORBITAL, GaugeStyle2.HEX, GaugeStyle2.SEMICIRCLE}).contains(dial);
                if (hasReading && hasNeedle) {
                    // The needle uses the eased progress, so it moves in step with the animated
                    // number.
                    double angle = Math.toRadians((double) sweepAngle * progress + startAngle);
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setColor(arcColor);
                    this.paint.setStrokeWidth(density * 2.5f);
                    this.paint.setStrokeCap(Paint.Cap.ROUND);
                    float needleRadius = baseRadius - 23 * density;
                    c.drawLine(centerX, centerY, centerX + (float) Math.cos(angle) * needleRadius, centerY + (float) Math.sin(angle) * needleRadius, this.paint);
                    this.paint.setStyle(Paint.Style.FILL);
                    c.drawCircle(centerX, centerY, 4 * density, this.paint);
                }

                // Dials without a needle show the value in the middle
                if (!hasNeedle && dial != GaugeStyle2.BAND) {
                    centerValue = true;
                }

                // A centred value is drawn 1.25 times larger and dropped by 35% of its size to sit
                // on the centre; otherwise value and unit go near the bottom, 42dp and 23dp above
                // height.
                drawTextAt(this, density, width, c, formattedValue, centerX, centerValue ? computedSize * density * 0.35f + centerY : height - 42 * density, centerValue ? 1.25f * computedSize : computedSize, valueColor);
                drawTextAt(this, density, width, c, spec.getUnit(), centerX, centerValue ? 16 * density + (computedSize * density * 0.35f + centerY) : height - 23 * density, 11.0f, mutedColor);
                break;
            }

            case 1: {
                float centerX = width / 2;
                drawTextAt(this, density, width, c, formattedValue, centerX, height * 0.55f, computedSize, arcColor);
                drawTextAt(this, density, width, c, spec.getUnit(), centerX, height * 0.68f, 14.0f, mutedColor);
                this.paint.setColor(ThemeManager.getPrimaryColor());
                float left = 22 * density;
                float radius = 3 * density;
                float top = height - 53 * density;
                float bottom = height - 47 * density;
                c.drawRoundRect(left, top, width - left, bottom, radius, radius, this.paint);
                this.paint.setColor(arcColor);
                // Bar fill length is progress times the track width; the track is inset 22dp on
                // each side, hence the 44dp.
                c.drawRoundRect(left, top, (width - 44 * density) * progress + left, bottom, radius, radius, this.paint);
                break;
            }

            case 2: {
                float centerX = width / 2;
                drawTextAt(this, density, width, c, formattedValue, centerX, height * 0.45f, computedSize, valueColor);
                drawTextAt(this, density, width, c, spec.getUnit(), centerX, height * 0.56f, 12.0f, mutedColor);
                float gap = 3 * density;
                float segments = 16;
                // Sixteen segments share the width minus 18dp margins on each side and the 15 gaps
                // between them.
                float segmentWidth = ((width - (36 * density) - (gap * 15)) / segments);
                for (int i = 0; i < 16; i++) {
                    // No hasReading check is needed here, because progress is 0 without a reading
                    // and so no segment lights.
                    this.paint.setColor(i < progress * segments ? arcColor : ThemeManager.getPrimaryColor());
                    float left = ((18 * density) + ((segmentWidth + gap) * i));
                    float radius = 2 * density;
                    c.drawRoundRect(left, height * 0.64f, left + segmentWidth, height * 0.73f, radius, radius, this.paint);
                }
                break;
            }

            case 3: {
                float centerX = width / 2;
                drawTextAt(this, density, width, c, formattedValue, centerX, 73 * density, computedSize, arcColor);
                drawTextAt(this, density, width, c, spec.getUnit(), centerX, 93 * density, 11.0f, mutedColor);

                Path trendPath = this.sparkPath;
                trendPath.reset();
                // The trend area runs from 112dp down to 35dp above height; the peak markers below
                // use the same bounds.
                float trendTop = 112 * density;
                float trendBottom = height - 35 * density;
                Iterator values = this.history.iterator();
                int index = 0;
                while (values.hasNext()) {
                    double val = ((Number) values.next()).doubleValue();
                    // Points spread evenly from 16dp to width minus 16dp; with 50 values each step
                    // is a 49th of the span, and the floor of 1 avoids dividing by zero for a
                    // single value.
                    float x = (width - 32 * density) * index / RangesKt.coerceAtLeast(this.history.size() - 1, 1) + 16 * density;
                    // Values outside min..max are clamped to the trend area's top or bottom edge.
                    float y = trendBottom - (trendBottom - trendTop) * (float) RangesKt.coerceIn((val - minValue) / (maxValue - minValue), 0.0, 1.0);
                    if (index == 0) trendPath.moveTo(x, y);
                    else trendPath.lineTo(x, y);
                    index++;
                }

                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(density * 2.5f);
                this.paint.setColor(hasReading ? arcColor : mutedColor);
                c.drawPath(trendPath, this.paint);
                break;
            }

            case 4:
            case 5:
            case 6:
            case 8: {
                // Timer layouts read the stored reading; it matches current whenever hasReading is
                // true.
                Reading timerReading = this.reading;
                Double timerValueRaw = timerReading != null ? Double.valueOf(timerReading.getValue()) : null;
                String timerValue = placeholder;
                String shownValue = formattedValue;

                // Without a valid reading every timer layout shows the dash; style 4 keeps the
                // normal formatted value.
                if (hasReading && timerValueRaw != null) {
                    switch (config.getStyle()) {
                        case 5:
                            if ("s".equals(spec.getUnit())) {
                                double val = timerValueRaw.doubleValue();
                                if (!Double.isInfinite(val) && !Double.isNaN(val) && !(val < 0.0)) {
                                    // Only seconds are shown; the value is capped at 359999999 s
                                    // so the hours field stays bounded, and 3725 s shows as
                                    // 01:02:05.
                                    long totalDur = RangesKt.coerceAtMost((long) val, 359999999L);
                                    timerValue = String.format(Locale.US, "%02d:%02d:%02d", Arrays.copyOf(new Object[]{
                                            Long.valueOf(totalDur / 3600),
                                            Long.valueOf((totalDur % 3600) / 60),
                                            Long.valueOf(totalDur % 60)
                                    }, 3));
                                }
                            }
                            shownValue = timerValue;
                            break;
                        case 6:
                            if ("s".equals(spec.getUnit())) {
                                double durSec = timerValueRaw.doubleValue();
                                if (!Double.isInfinite(durSec) && !Double.isNaN(durSec) && durSec >= 0.0) {
                                    Reading latest = this.reading;
                                    // The start time is the reading's timestamp minus the
                                    // duration; for example, 90 s before a reading at 12:00:00
                                    // gives 11:58:30 in device time.
                                    date.setTime(((latest != null ? latest.getTimestamp() : System.currentTimeMillis()) - (long) (durSec * 1000)));
                                    timerValue = timeFormat.format(date);
                                }
                            }
                            shownValue = timerValue;
                            break;
                        case 8:
                            if ("s".equals(spec.getUnit())) {
                                // Durations are passed in milliseconds; whether translated wording
                                // is used follows Translator.translationEnabled.
                                timerValue = DurationFormatter.formatDuration((long) (timerValueRaw.doubleValue() * 1000), Translator.translationEnabled);
                            }
                            shownValue = timerValue;
                            break;
                        default:
                            break;
                    }
                } else {
                    shownValue = timerValue;
                }
                float centerX = width / 2;
                // The timer text is capped at 30 units or 14% of the density-free width, whichever
                // is smaller.
                float timerSize = Math.min(30.0f, (width / density) * 0.14f);
                drawTextAt(this, density, width, c, shownValue, centerX, height * 0.57f, timerSize, arcColor);

                if (config.getStyle() == 4) {
                    drawTextAt(this, density, width, c, spec.getUnit(), centerX, height * 0.72f, 12.0f, mutedColor);
                } else {
                    // Style 4 labels with the unit; styles 5 and 8 show a translated caption,
                    // while style 6 shows its caption untranslated at this call, though
                    // drawAlignedText translates all text again.
                    drawTextAt(this, density, width, c, (config.getStyle() != 5 && config.getStyle() != 8) ? "وقت بدء التشغيل" : Translator.translate("مدة التشغيل"), centerX, height * 0.72f, 12.0f, mutedColor);
                }
                break;
            }

            case 7: {
                // The thermometer tube sits at a quarter of the width, with the value and unit at
                // 65% of the width to its right.
                float tubeX = width * 0.25f;
                float tubeTop = 55 * density;
                float tubeBottom = height - 42 * density;
                this.paint.setColor(ThemeManager.getPrimaryColor());
                float tubeHalf = 7 * density;
                c.drawRoundRect(tubeX - tubeHalf, tubeTop, tubeX + tubeHalf, tubeBottom, tubeHalf, tubeHalf, this.paint);
                if (hasReading) {
                    this.paint.setColor(arcColor);
                    float fillHalf = 5 * density;
                    // The fill rises from the tube bottom by progress times the tube height, with
                    // an 11dp bulb drawn at the base.
                    c.drawRoundRect(tubeX - fillHalf, tubeBottom - (tubeBottom - tubeTop) * progress, tubeX + fillHalf, tubeBottom, fillHalf, fillHalf, this.paint);
                    c.drawCircle(tubeX, tubeBottom, 11 * density, this.paint);
                }
                float textX = width * 0.65f;
                drawTextAt(this, density, width, c, formattedValue, textX, height * 0.5f, computedSize, arcColor);
                drawTextAt(this, density, width, c, spec.getUnit(), textX, height * 0.63f, 12.0f, mutedColor);
                break;
            }

            case 9: {
                boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                float padRow = 12 * density;
                float iconSize = 22 * density;
                // In RTL the icon sits on the left, and otherwise on the right, both 12dp inset
                // from the edge.
                GaugeIcons.drawGaugeIcon(c, this.paint, this.config.pid, spec.getUnit(), isRtl ? padRow : width - padRow - iconSize, padRow, iconSize, arcColor);

                // Title row
                this.paint.setTextSize(padRow);
                this.paint.setTypeface(typeface);
                String nameTitle = this.titleOverride;
                if (nameTitle == null) {
                    nameTitle = Translator.translateNullable(config.title);
                    if (nameTitle == null) {
                        nameTitle = spec.name;
                    }
                }
                // The title shrinks to 11 units when the view is narrower than 150dp.
                drawAlignedText(this, density, width, c, nameTitle, isRtl ? width - padRow : padRow, 14 * density + padRow, width / density < 150.0f ? 11.0f : 12.5f, mutedColor, isRtl ? Paint.Align.RIGHT : Paint.Align.LEFT);

                // The value size is 26% of the density-free height, kept between 16 and 30 units.
                float valSize = RangesKt.coerceAtLeast(Math.min(30.0f, 0.26f * constrainedHeight), 16.0f);
                this.paint.setTextSize(valSize * density);
                this.paint.setTypeface(typeface);
                // The width is measured at the value's drawn size so the unit can be placed 6dp
                // beyond its end (to its left in RTL).
                float valWidth = this.paint.measureText(formattedValue);
                float valRow = height * 0.6f;
                drawAlignedText(this, density, width, c, formattedValue, isRtl ? width - padRow : padRow, valRow, valSize, valueColor, isRtl ? Paint.Align.RIGHT : Paint.Align.LEFT);
                drawAlignedText(this, density, width, c, spec.getUnit(), isRtl ? width - padRow - valWidth - 6 * density : 6 * density + (padRow + valWidth), valRow, 12.0f, mutedColor, isRtl ? Paint.Align.RIGHT : Paint.Align.LEFT);

                // Progress bar
                float barVertPos = height - (26 * density);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(ThemeManager.getPrimaryColor());
                float barRight = width - padRow;
                float barBottom = 5 * density + barVertPos;
                float radius = 3 * density;
                c.drawRoundRect(padRow, barVertPos, barRight, barBottom, radius, radius, this.paint);
                if (hasReading) {
                    this.paint.setColor(arcColor);
                    if (minValue < 0.0 && maxValue > 0.0) {
                        // Ranges spanning zero fill from the zero point toward the value
                        float availableBarWidth = width - 2 * padRow;
                        // For min −40 and max 120, zero sits at ratio 0.25 along the bar; a value
                        // of −10 (ratio 0.1875) fills from there leftward to zero, with at least
                        // 2dp drawn.
                        float zeroX = (float) currentRatio(minValue, maxValue, 0.0) * availableBarWidth + padRow;
                        float valueX = availableBarWidth * progress + padRow;
                        c.drawRoundRect(Math.min(zeroX, valueX), barVertPos,
                                RangesKt.coerceAtLeast(Math.max(zeroX, valueX), 2 * density + Math.min(zeroX, valueX)), barBottom, radius, radius, this.paint);
                    } else {
                        c.drawRoundRect(padRow, barVertPos, (width - 2 * padRow) * progress + padRow, barBottom, radius, radius, this.paint);
                    }
                }
                float rangeY = height - 8 * density;
                drawAlignedText(this, density, width, c, NumberFormatter.format(minValue), padRow, rangeY, 9.0f, mutedColor, Paint.Align.LEFT);
                drawAlignedText(this, density, width, c, NumberFormatter.format(maxValue), barRight, rangeY, 9.0f, mutedColor, Paint.Align.RIGHT);
                break;
            }

            default:
                break;
        }

        // Styles 1 to 3 put min and max labels under their bar or trend, inset 22dp and 24dp above
        // height.
        if (config.showScale) {
            int style = config.getStyle();
            if (style >= 1 && style < 4) {
                float left = density * 22;
                float y = height - density * 24;
                drawAlignedText(this, density, width, c, NumberFormatter.format(minValue), left, y, 9.0f, mutedColor, Paint.Align.LEFT);
                drawAlignedText(this, density, width, c, NumberFormatter.format(maxValue), width - left, y, 9.0f, mutedColor, Paint.Align.RIGHT);
            }
        }

        if (config.showPeaks) {
            int style = config.getStyle();
            if (style >= 1 && style < 4 && peak != null) {
                // Marker x positions match each layout's own inset: 22dp for style 1, 18dp for
                // style 2 and 16dp for style 3.
                float startX = config.getStyle() == 2 ? 18 * density : (config.getStyle() == 3 ? 16 : 22) * density;
                float endX = width - startX;
                if (config.getStyle() == 3) {
                    // These bounds must match the trend area in case 3 (112dp from the top to 35dp
                    // above height).
                    float tBottom = height - 35 * density;
                    float tHeight = tBottom - 112 * density;

                    // On the trend, the low marker sits at the left edge and the high one at the
                    // right, each at its value's height, with tips pointing inward.
                    drawNeedle(this, c, density, startX, tBottom - (float) NumberFormatter.fraction(peak.low, minValue, maxValue) * tHeight, -8f * density, 0f, lowColor);
                    drawNeedle(this, c, density, endX, tBottom - tHeight * (float) NumberFormatter.fraction(peak.high, minValue, maxValue), 8f * density, 0f, highColor);
                } else {
                    // These rows must match the bar in case 1 and the segments in case 2; the low
                    // marker points down onto the bar from above, and the high one points up from
                    // below.
                    float pTop = config.getStyle() == 2 ? 0.64f * height : height - 53 * density;
                    float pBottom = config.getStyle() == 2 ? height * 0.73f : height - 47 * density;
                    float innerWidth = endX - startX;

                    float lowX = (float) NumberFormatter.fraction(peak.low, minValue, maxValue) * innerWidth + startX;
                    drawNeedle(this, c, density, lowX, pTop - 2 * density, 0f, -8f * density, lowColor);

                    float highX = innerWidth * (float) NumberFormatter.fraction(peak.high, minValue, maxValue) + startX;
                    drawNeedle(this, c, density, highX, pBottom + 2 * density, 0f, 8f * density, highColor);
                }
            }
            // The low and high labels are drawn whenever peaks are on, for every style, showing a
            // dash until MetricStore has a peak.
            drawValueLabel(this, density, width, rawHeight, decimals, c, peak != null ? Double.valueOf(peak.low) : null, "أدنى", 12 * density, lowColor, Paint.Align.LEFT);
            drawValueLabel(this, density, width, rawHeight, decimals, c, peak != null ? Double.valueOf(peak.high) : null, "أعلى", width - 12 * density, highColor, Paint.Align.RIGHT);
        }

        if (config.getStyle() != 9) {
            String e;
            if (alarm) {
                Number alarmHigh = config.alarmHigh;
                // current is non-null here, since alarm is only set when a current reading exists;
                // a high breach is reported as such, and any other alarm as the low one.
                e = alarmHigh != null && current.getValue() > alarmHigh.doubleValue() ? "▲ أعلى من الحد الأعلى" : "▼ أقل من الحد الأدنى";
            } else {
                // Status line priority: simulated label, then the live label with the source label
                // appended when one is set, then the no-recent-reading label.
                e = simulated ? "تجريبي" : hasReading ? MessageFormatter.format("مباشر", sourceLabel.length() > 0 ? MessageFormatter.format(" • ", sourceLabel) : "") : "لا توجد قراءة حديثة";
            }
            drawTextAt(this, density, width, c, e, width / 2, rawHeight - (8 * density), alarm ? 11.0f : 9.0f, hasReading ? arcColor : mutedColor);
        }
        // Keep animating until the eased value reaches the reading
        if (hasReading && Math.abs(this.smoothedValue - targetValue) > 0.15d && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Returns the value's 0..1 position in min..max, clamped; non-finite input or an empty or
     * inverted range yields 0. For example, range 0..8000 gives 0.25 for 2000 and 1.0 for 9000.
     */
    private double currentRatio(double minValue, double maxValue, double smoothedValue) {
        return (Double.isInfinite(smoothedValue)
                || Double.isNaN(smoothedValue)
                || Double.isInfinite(minValue)
                || Double.isNaN(minValue)
                || Double.isInfinite(maxValue)
                || Double.isNaN(maxValue)
                || maxValue <= minValue)
                ? 0.0d
                : RangesKt.coerceIn((smoothedValue - minValue) / (maxValue - minValue), 0.0d, 1.0d);
    }

    /**
     * Draws centred at half the width, ignoring any x position; it does not translate or reset
     * style and shader, so callers set FILL and clear the shader first, as drawNoData does.
     */
    public static final void drawCenteredText(GaugeView view, float density, float width, Canvas c, String text, float y, float baseSize, int color) {
        view.paint.setTypeface(view.typeface);
        Paint paint = view.paint;
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(baseSize * density);
        float textWidth = paint.measureText(text);
        float maxWidth = width - 20 * density;

        // Shrink text that would not fit inside the side margins
        if (textWidth > maxWidth) {
            float textSize = paint.getTextSize();
            // Scales the size by the overflow ratio: text measuring 300px against a 260px limit is
            // drawn at 260/300 of its size.
            paint.setTextSize(maxWidth / paint.measureText(text) * textSize);
        }

        c.drawText(text, width / 2, y, paint);
    }

    /**
     * Translates the text, resets shader and style so leftovers from arc drawing do not affect
     * text, and shrinks it to fit the width minus 20dp.
     */
    public static final void drawAlignedText(GaugeView view, float density, float width, Canvas c, String text, float posX, float y, float baseSize, int color, Paint.Align align) {
        String translated = Translator.translate(text);
        view.paint.setShader(null);
        Paint paint = view.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(baseSize * density);
        paint.setTypeface(view.typeface);
        paint.setTextAlign(align);

        float textWidth = paint.measureText(translated);
        float maxWidth = width - 20 * density;

        if (textWidth > maxWidth) {
            float textSize = paint.getTextSize();
            paint.setTextSize(maxWidth / paint.measureText(translated) * textSize);
        }

        c.drawText(translated, posX, y, paint);
    }

    /**
     * Centre-aligned shortcut; posX is the text's centre.
     */
    public static void drawTextAt(GaugeView view, float density, float width, Canvas c, String text, float posX, float y, float baseSize, int color) {
        drawAlignedText(view, density, width, c, text, posX, y, baseSize, color, Paint.Align.CENTER);
    }

    /**
     * Draws a triangle with its tip at (x,y) and its base centred at (x+dx, y+dy), half as wide as
     * 0.48 times its length, filled in the colour and outlined 0.8dp in the background colour; it
     * leaves the paint in FILL style.
     */
    public static final void drawNeedle(GaugeView view, Canvas c, float density, float x, float y, float dx, float dy, int color) {
        Path p = view.needlePath;
        p.reset();
        p.moveTo(x, y);
        p.lineTo(x + dx - dy * 0.48f, y + dy + dx * 0.48f);
        p.lineTo(x + dx + dy * 0.48f, y + dy - dx * 0.48f);
        p.close();
        view.paint.setStyle(Paint.Style.FILL);
        view.paint.setColor(color);
        c.drawPath(p, view.paint);
        view.paint.setStyle(Paint.Style.STROKE);
        view.paint.setStrokeWidth(density * 0.8f);
        view.paint.setColor(ThemeManager.current.bg);
        c.drawPath(p, view.paint);
        view.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Formats "prefix: value" with the gauge's decimals and fits it within half the width minus
     * 20dp; at width 400px and density 2 the limit is 160px, so text measuring 200px at size 10 is
     * drawn at size 8.
     */
    public static final void drawValueLabel(GaugeView view, float density, float width, float height, int decimals, Canvas c, Double value, String prefix, float px, int color, Paint.Align align) {
        view.paint.setTextSize(10 * density);
        String translatedPrefix = Translator.translate(prefix);
        String valString = value != null ? String.format(Locale.US, TextFormatter.formatSpec(decimals, "%.", "f"), Arrays.copyOf(new Object[]{value.doubleValue()}, 1)) : "—";
        String fullText = TextFormatter.joinWith(translatedPrefix, ": ", valString);

        float idealSize = 10.0f;
        // Half-width limits keep the left-aligned low label and the right-aligned high label from
        // overlapping.
        float maxWidth = (width / 2) - 20 * density;
        float measuredWidth = view.paint.measureText(fullText);
        float validSize = Math.min(idealSize, (maxWidth * idealSize) / RangesKt.coerceAtLeast(measuredWidth, 1.0f));

        drawAlignedText(view, density, width, c, fullText, px, height - (25 * density), validSize, color, align);
    }

    /**
     * Fallback card for pids missing from SensorTable: the title, up to 12 raw bytes when recent,
     * and captions, with no conversion of the bytes into a value.
     */
    public final void drawNoData(Canvas c) {
        float density = getResources().getDisplayMetrics().density;
        float w = getWidth();
        float h = getHeight();
        RawReading2 freshReading = null;
        this.paint.setShader(null);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(ThemeManager.current.surface);
        float radius = 22 * density;
        c.drawRoundRect(0, 0, w, h, radius, radius, this.paint);
        String title = Translator.translateNullable(this.config.title);
        if (title == null) title = SensorTable.describe(config.pid);
        drawCenteredText(this, density, w, c, Translator.translate(title), 28 * density, 13.0f, ThemeManager.current.text);
        RawReading2 recentRaw = this.rawReading;
        if (recentRaw != null) {
            // The raw bytes are shown only when ResponseTimer's window check for this pid, with
            // argument 12, accepts their timestamp.
            if (ResponseTimer.isWithinWindowAt(this.config.pid, 12, recentRaw.timestamp, 0L)) {
                freshReading = recentRaw;
            }
        }
        List rawBytes;
        String bytes;
        if (freshReading != null && (rawBytes = freshReading.bytes) != null) {
            // Joins at most 12 bytes with spaces, each converted by SensorValueMapper, and ends
            // with the truncation mark when more bytes exist.
            bytes = CollectionsKt.joinToString(CollectionsKt.take(rawBytes, 12), " ", "", "", -1, "...", new SensorValueMapper(15));
        } else {
            bytes = "—";
        }
        drawCenteredText(this, density, w, c, bytes, h * 0.52f, 18.0f, ThemeManager.getPalette()[0]);
        drawCenteredText(this, density, w, c, Translator.translate("بيانات خام • بدون تحويل تخميني"), h - (30 * density), 10.0f, ThemeManager.current.muted);
        // The bottom line shows the source label for fresh raw data, and otherwise the translated
        // no-recent-reading text.
        drawCenteredText(this, density, w, c, freshReading == null ? Translator.translate("لا توجد قراءة حديثة") : this.sourceLabel, h - (10 * density), 9.0f, ThemeManager.current.muted);
    }

    public final GaugeConfig getConfig() {
        return this.config;
    }

    public final RawReading2 getRawReading() {
        return this.rawReading;
    }

    public final String getSourceLabel() {
        return this.sourceLabel;
    }

    public final String getReadingKey() {
        return this.readingKey;
    }

    public final boolean getTrackStats() {
        return this.trackStats;
    }

    /**
     * Does not invalidate; the new bytes appear on the next draw.
     */
    public final void setRawReading(RawReading2 raw) {
        this.rawReading = raw;
    }

    public final boolean getSimulated() {
        return this.simulated;
    }

    /**
     * Does not invalidate or re-check the stored reading; updateReading sets this too.
     */
    public final void setSimulated(boolean simulated) {
        this.simulated = simulated;
    }

    public final void setTrackStats(boolean trackStats) {
        this.trackStats = trackStats;
    }

    public final void setSourceLabel(String value) {
        sourceLabel = value;
    }

    public final void setReadingKey(String value) {
        readingKey = value;
    }

    public final String getTitleOverride() {
        return this.titleOverride;
    }

    /**
     * A non-null override replaces both the translated config title and the sensor name in the
     * title row; it is read on the next draw.
     */
    public final void setTitleOverride(String value) {
        this.titleOverride = value;
    }
}
