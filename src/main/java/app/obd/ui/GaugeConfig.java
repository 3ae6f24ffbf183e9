/*
 * Holds one gauge's settings as a mutable value object: the PID, display style and range, alarm
 * thresholds and sounds, layout size and span, and an id string. The full constructor null-checks
 * the three required strings and stores every argument. The mask constructor swaps in defaults and
 * then delegates to the full one, and copy reads every field of a source and rebuilds through the
 * full constructor. equals compares all twenty-two fields, and hashCode folds the same fields with
 * multiplier 31 through TextFormatter helpers, so both agree on which fields count.
 */
package app.obd.ui;

import app.util.TextFormatter;

import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

public final class GaugeConfig {
    /**
     * pid is the only final field; every other field is public and writable. Changing any of them
     * after the object is used as a hash key changes its hashCode and breaks lookup.
     */
    public final int pid;
    public int style;
    public int color;
    /**
     * Null min or max is allowed. equals compares them null-safely and hashCode counts a null as
     * 0.
     */
    public Double min;
    public Double max;
    public int theme;
    public String title;
    /**
     * The mask constructor's default for decimals is -1.
     */
    public int decimals;
    /**
     * The mask constructor's default for heightDp is 228.
     */
    public int heightDp;
    public boolean alarmEnabled;
    public Double alarmLow;
    public Double alarmHigh;
    /**
     * lowSound and highSound must be non-null at construction; the mask constructor's defaults are
     * "fall" and "rise".
     */
    public String lowSound;
    public String highSound;
    /**
     * The mask constructor's default for repeatSeconds is 30.
     */
    public int repeatSeconds;
    /**
     * Stored from the constructor parameter named id and returned by getId. The mask default is a
     * fresh random UUID string, so two defaulted instances never share it.
     */
    public String uuid;
    /**
     * The mask constructor always passes 1 here, while copy carries the source's value over.
     */
    public int span;
    public boolean showPeaks;
    public boolean showScale;
    public String ecu;
    public boolean spokenAlert;
    /**
     * The mask constructor's default for profileDb is -1.
     */
    public int profileDb;

    /**
     * lowSound, highSound and id are checked before any field is assigned, so a null among them
     * throws and no partial object exists. Every other reference argument may be null.
     */
    public GaugeConfig(int pid, int style, int color, Double min, Double max, int theme, String title, int decimals, int heightDp, boolean alarmEnabled, Double alarmLow, Double alarmHigh, String lowSound, String highSound, int repeatSeconds, String id, int span, boolean showPeaks, boolean showScale, String ecu, boolean spokenAlert, int profileDb) {
        Intrinsics.checkNotNullParameter(lowSound, "lowSound");
        Intrinsics.checkNotNullParameter(highSound, "highSound");
        Intrinsics.checkNotNullParameter(id, "id");
        this.pid = pid;
        this.style = style;
        this.color = color;
        this.min = min;
        this.max = max;
        this.theme = theme;
        this.title = title;
        this.decimals = decimals;
        this.heightDp = heightDp;
        this.alarmEnabled = alarmEnabled;
        this.alarmLow = alarmLow;
        this.alarmHigh = alarmHigh;
        this.lowSound = lowSound;
        this.highSound = highSound;
        this.repeatSeconds = repeatSeconds;
        this.uuid = id;
        this.span = span;
        this.showPeaks = showPeaks;
        this.showScale = showScale;
        this.ecu = ecu;
        this.spokenAlert = spokenAlert;
        this.profileDb = profileDb;
    }

    // Each set bit in defaultsMask replaces the matching argument with its default; span always starts at 1.
    public GaugeConfig(int pid, int style, int color, Double min, Double max, int theme, String title, int decimals, int heightDp, boolean alarmEnabled, Double alarmLow, Double alarmHigh, String lowSound, String highSound, int repeatSeconds, String id, boolean showPeaks, boolean showScale, String ecu, boolean spokenAlert, int profileDb, int defaultsMask) {
        // Each default is chosen before delegating, so a null lowSound, highSound or id passes the
        // non-null checks when its bit is set. Bits 1 and 65536 are never read, so pid is always
        // taken as passed. For example, mask 33024 (256 | 32768) yields heightDp 228 and a new
        // random id, with every other value as passed.
        this(pid, (defaultsMask & 2) != 0 ? 0 : style, (defaultsMask & 4) != 0 ? 0 : color, (defaultsMask & 8) != 0 ? null : min, (defaultsMask & 16) != 0 ? null : max, (defaultsMask & 32) != 0 ? 0 : theme, (defaultsMask & 64) != 0 ? null : title, (defaultsMask & 128) != 0 ? -1 : decimals, (defaultsMask & 256) != 0 ? 228 : heightDp, (defaultsMask & 512) != 0 ? false : alarmEnabled, (defaultsMask & 1024) != 0 ? null : alarmLow, (defaultsMask & 2048) != 0 ? null : alarmHigh, (defaultsMask & 4096) != 0 ? "fall" : lowSound, (defaultsMask & 8192) != 0 ? "rise" : highSound, (defaultsMask & 16384) != 0 ? 30 : repeatSeconds, (defaultsMask & 32768) != 0 ? UUID.randomUUID().toString() : id, 1, (131072 & defaultsMask) != 0 ? false : showPeaks, (262144 & defaultsMask) != 0 ? true : showScale, (524288 & defaultsMask) != 0 ? null : ecu, (1048576 & defaultsMask) != 0 ? false : spokenAlert, (defaultsMask & 2097152) != 0 ? -1 : profileDb);
    }

    /**
     * Repeats the non-null checks because the public fields may have been set to null after
     * construction. The copy keeps the same uuid and span, so copy(x).equals(x) holds. The fields
     * are Strings, boxed Doubles and primitives.
     */
    public static GaugeConfig copy(GaugeConfig source) {
        int pid = source.pid;
        int style = source.style;
        int color = source.color;
        Double min = source.min;
        Double max = source.max;
        int theme = source.theme;
        String title = source.title;
        int decimals = source.decimals;
        int heightDp = source.heightDp;
        boolean alarmEnabled = source.alarmEnabled;
        Double alarmLow = source.alarmLow;
        Double alarmHigh = source.alarmHigh;
        String lowSound = source.lowSound;
        String highSound = source.highSound;
        int repeatSeconds = source.repeatSeconds;
        String id = source.uuid;
        int span = source.span;
        boolean showPeaks = source.showPeaks;
        boolean showScale = source.showScale;
        String ecu = source.ecu;
        boolean spokenAlert = source.spokenAlert;
        int profileDb = source.profileDb;
        Intrinsics.checkNotNullParameter(lowSound, "lowSound");
        Intrinsics.checkNotNullParameter(highSound, "highSound");
        Intrinsics.checkNotNullParameter(id, "id");
        return new GaugeConfig(pid, style, color, min, max, theme, title, decimals, heightDp, alarmEnabled, alarmLow, alarmHigh, lowSound, highSound, repeatSeconds, id, span, showPeaks, showScale, ecu, spokenAlert, profileDb);
    }

    public final Double getAlarmLow() {
        return this.alarmLow;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getDecimals() {
        return this.decimals;
    }

    /**
     * Returns uuid, the same value equals compares and toString prints under the label "id".
     */
    public final String getId() {
        return this.uuid;
    }

    /**
     * Fields are compared one by one and the method returns false at the first difference. The
     * order only affects how early it stops, not the outcome.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GaugeConfig)) {
            return false;
        }
        GaugeConfig gaugeConfig = (GaugeConfig) obj;
        if (this.pid != gaugeConfig.pid) {
            return false;
        }
        if (this.style != gaugeConfig.style) {
            return false;
        }
        if (this.color != gaugeConfig.color) {
            return false;
        }
        // areEqual is null-safe and then uses Double.equals. Two NaN values therefore compare
        // equal, while 0.0 and -0.0 do not.
        if (!Intrinsics.areEqual((Object) this.min, gaugeConfig.min)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.max, gaugeConfig.max)) {
            return false;
        }
        if (this.theme != gaugeConfig.theme) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, gaugeConfig.title)) {
            return false;
        }
        if (this.decimals != gaugeConfig.decimals) {
            return false;
        }
        if (this.heightDp != gaugeConfig.heightDp) {
            return false;
        }
        if (this.alarmEnabled != gaugeConfig.alarmEnabled) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.alarmLow, gaugeConfig.alarmLow)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.alarmHigh, gaugeConfig.alarmHigh)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lowSound, gaugeConfig.lowSound)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.highSound, gaugeConfig.highSound)) {
            return false;
        }
        if (this.repeatSeconds != gaugeConfig.repeatSeconds) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uuid, gaugeConfig.uuid)) {
            return false;
        }
        if (this.span != gaugeConfig.span) {
            return false;
        }
        if (this.showPeaks != gaugeConfig.showPeaks) {
            return false;
        }
        if (this.showScale != gaugeConfig.showScale) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ecu, gaugeConfig.ecu)) {
            return false;
        }
        if (this.spokenAlert != gaugeConfig.spokenAlert) {
            return false;
        }
        return this.profileDb == gaugeConfig.profileDb;
    }

    public final Double getMax() {
        return this.max;
    }

    public final Double getMin() {
        return this.min;
    }

    public final int getStyle() {
        return this.style;
    }

    /**
     * Must stay consistent with equals, which covers the same twenty-two fields. Where a step is
     * written inline, a null field adds 0 and the running total is multiplied by 31.
     */
    @Override
    public final int hashCode() {
        int pidHash = Integer.hashCode(this.pid) * 31;
        int styleHash = TextFormatter.mixInt(this.style, pidHash, 31);
        int colorHash = TextFormatter.mixInt(this.color, styleHash, 31);
        Double min = this.min;
        int minHash = (colorHash + (min == null ? 0 : min.hashCode())) * 31;
        Double max = this.max;
        int maxHash = (minHash + (max == null ? 0 : max.hashCode())) * 31;
        int themeHash = TextFormatter.mixInt(this.theme, maxHash, 31);
        String title = this.title;
        int decimalsHash = TextFormatter.mixInt(this.decimals, (themeHash + (title == null ? 0 : title.hashCode())) * 31, 31);
        int alarmEnabledHash = TextFormatter.mixBoolean(TextFormatter.mixInt(this.heightDp, decimalsHash, 31), this.alarmEnabled, 31);
        Double alarmLow = this.alarmLow;
        int alarmLowHash = (alarmEnabledHash + (alarmLow == null ? 0 : alarmLow.hashCode())) * 31;
        Double alarmHigh = this.alarmHigh;
        int soundsHash = TextFormatter.mixString(TextFormatter.mixString((alarmLowHash + (alarmHigh == null ? 0 : alarmHigh.hashCode())) * 31, 31, this.lowSound), 31, this.highSound);
        int repeatHash = TextFormatter.mixInt(this.repeatSeconds, soundsHash, 31);
        String ecu = this.ecu;
        // The trailing fields span, showPeaks, showScale, ecu and spokenAlert are folded in here.
        // profileDb's hash is then added last without a further multiplication by 31.
        return Integer.hashCode(this.profileDb) + TextFormatter.mixBoolean((TextFormatter.mixBoolean(TextFormatter.mixBoolean(TextFormatter.mixInt(this.span, TextFormatter.mixString(repeatHash, 31, this.uuid), 31), this.showPeaks, 31), this.showScale, 31) + (ecu != null ? ecu.hashCode() : 0)) * 31, this.spokenAlert, 31);
    }

    public final int getTheme() {
        return this.theme;
    }

    /**
     * Produces the form GaugeConfig(pid=…, style=…, …, profileDb=…). Null nullable fields print as
     * "null" through StringBuilder.append.
     */
    @Override
    public final String toString() {
        int style = this.style;
        int color = this.color;
        Double min = this.min;
        Double max = this.max;
        int theme = this.theme;
        String title = this.title;
        int decimals = this.decimals;
        int heightDp = this.heightDp;
        boolean alarmEnabled = this.alarmEnabled;
        Double alarmLow = this.alarmLow;
        Double alarmHigh = this.alarmHigh;
        String lowSound = this.lowSound;
        String highSound = this.highSound;
        int repeatSeconds = this.repeatSeconds;
        String id = this.uuid;
        int span = this.span;
        boolean showPeaks = this.showPeaks;
        boolean showScale = this.showScale;
        String ecu = this.ecu;
        boolean spokenAlert = this.spokenAlert;
        int profileDb = this.profileDb;
        StringBuilder builder = new StringBuilder("GaugeConfig(pid=");
        builder.append(this.pid);
        builder.append(", style=");
        builder.append(style);
        builder.append(", color=");
        builder.append(color);
        builder.append(", min=");
        builder.append(min);
        builder.append(", max=");
        builder.append(max);
        builder.append(", theme=");
        builder.append(theme);
        builder.append(", title=");
        builder.append(title);
        builder.append(", decimals=");
        builder.append(decimals);
        builder.append(", heightDp=");
        builder.append(heightDp);
        builder.append(", alarmEnabled=");
        builder.append(alarmEnabled);
        builder.append(", alarmLow=");
        builder.append(alarmLow);
        builder.append(", alarmHigh=");
        builder.append(alarmHigh);
        builder.append(", lowSound=");
        // Appends lowSound, the ", highSound=" label, highSound and the ", repeatSeconds=" label
        // in that order. The chain below therefore continues directly with the repeatSeconds
        // value.
        TextFormatter.appendFields(builder, lowSound, ", highSound=", highSound, ", repeatSeconds=");
        return builder.append(repeatSeconds).append(", id=").append(id).append(", span=").append(span)
                .append(", showPeaks=").append(showPeaks).append(", showScale=").append(showScale)
                .append(", ecu=").append(ecu).append(", spokenAlert=").append(spokenAlert)
                .append(", profileDb=").append(profileDb).append(")").toString();
    }
}
