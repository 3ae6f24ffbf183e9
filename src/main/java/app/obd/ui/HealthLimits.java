/*
 * Holds one immutable set of numeric thresholds: 29 doubles in groups named coolant, volts, idle,
 * trim, oil, trans, iat, map, maf and soc, plus a customBounds map. The no-argument constructor
 * supplies fixed defaults, and the full constructor takes every value positionally. equals,
 * hashCode and toString each cover all 30 fields in declaration order.
 */
package app.obd.ui;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class HealthLimits {
    /**
     * Declaration order here is the constructor's parameter order and the order toString prints. A
     * new field must also be added to the constructor, equals, hashCode and toString, or those
     * methods will ignore it.
     */
    public final double warm;
    public final double coolantOkay;
    public final double coolantCritical;
    /**
     * The volts and idle groups each carry a normal band (Low/High) and a wider critical band. In
     * the defaults the critical band encloses the normal one, e.g. volts 11.5 < 12.4 … 15.3 < 16.0
     * and idle 350 < 500 … 1100 < 1700.
     */
    public final double voltsLow;
    public final double voltsHigh;
    public final double voltsCriticalLow;
    public final double voltsCriticalHigh;
    public final double idleLow;
    public final double idleHigh;
    public final double idleCriticalLow;
    public final double idleCriticalHigh;
    public final double trimOkay;
    public final double trimCritical;
    public final double oilWarm;
    public final double oilOkay;
    public final double oilCritical;
    public final double transWarm;
    public final double transOkay;
    public final double transCritical;
    public final double iatOkay;
    public final double iatCritical;
    public final double mapLow;
    public final double mapHigh;
    public final double mapCritical;
    public final double mafLow;
    public final double mafHigh;
    /**
     * In the soc group the critical value is on the low side: by default socCriticalLow 10 sits
     * below socLow 20, with socHigh 90 and no critical high.
     */
    public final double socLow;
    public final double socCriticalLow;
    public final double socHigh;
    /**
     * Never null once constructed, but its keys and values are untyped here. It takes part in
     * equals, hashCode and toString like the doubles.
     */
    public final Map customBounds;

    public HealthLimits(double warm, double coolantOkay, double coolantCritical, double voltsLow, double voltsHigh, double voltsCriticalLow, double voltsCriticalHigh, double idleLow, double idleHigh, double idleCriticalLow, double idleCriticalHigh, double trimOkay, double trimCritical, double oilWarm, double oilOkay, double oilCritical, double transWarm, double transOkay, double transCritical, double iatOkay, double iatCritical, double mapLow, double mapHigh, double mapCritical, double mafLow, double mafHigh, double socLow, double socCriticalLow, double socHigh, Map customBounds) {
        // Only customBounds is checked, and before any field is set, so a null throws from the
        // constructor. The doubles are stored as given with no range or ordering check, so NaN or
        // a reversed band is accepted.
        Intrinsics.checkNotNullParameter(customBounds, "customBounds");
        this.warm = warm;
        this.coolantOkay = coolantOkay;
        this.coolantCritical = coolantCritical;
        this.voltsLow = voltsLow;
        this.voltsHigh = voltsHigh;
        this.voltsCriticalLow = voltsCriticalLow;
        this.voltsCriticalHigh = voltsCriticalHigh;
        this.idleLow = idleLow;
        this.idleHigh = idleHigh;
        this.idleCriticalLow = idleCriticalLow;
        this.idleCriticalHigh = idleCriticalHigh;
        this.trimOkay = trimOkay;
        this.trimCritical = trimCritical;
        this.oilWarm = oilWarm;
        this.oilOkay = oilOkay;
        this.oilCritical = oilCritical;
        this.transWarm = transWarm;
        this.transOkay = transOkay;
        this.transCritical = transCritical;
        this.iatOkay = iatOkay;
        this.iatCritical = iatCritical;
        this.mapLow = mapLow;
        this.mapHigh = mapHigh;
        this.mapCritical = mapCritical;
        this.mafLow = mafLow;
        this.mafHigh = mafHigh;
        this.socLow = socLow;
        this.socCriticalLow = socCriticalLow;
        this.socHigh = socHigh;
        this.customBounds = customBounds;
    }

    // Default thresholds with no custom bounds.
    public HealthLimits() {
        // Positional defaults in constructor order: warm 80; coolant 110/120; volts 12.4/15.3 with
        // critical 11.5/16.0; idle 500/1100 with critical 350/1700; trim 10/25; oil 80/120/135;
        // trans 60/100/115; iat 65/85; map 20/55/105; maf 1/10; soc low 20, critical low 10, high
        // 90; customBounds is j1.s_2.a. All are doubles, so a value shifted by one place moves
        // every later threshold without a compile error.
        this(80.0d, 110.0d, 120.0d, 12.4d, 15.3d, 11.5d, 16.0d, 500.0d, 1100.0d, 350.0d, 1700.0d, 10.0d, 25.0d, 80.0d, 120.0d, 135.0d, 60.0d, 100.0d, 115.0d, 65.0d, 85.0d, 20.0d, 55.0d, 105.0d, 1.0d, 10.0d, 20.0d, 10.0d, 90.0d, j1.s_2.a);
    }

    /**
     * Only a few fields have getters; the others are read through the public final fields
     * directly.
     */
    public final Map getCustomBounds() {
        return this.customBounds;
    }

    public final double getIatCritical() {
        return this.iatCritical;
    }

    public final double getIdleCriticalHigh() {
        return this.idleCriticalHigh;
    }

    public final double getIdleCriticalLow() {
        return this.idleCriticalLow;
    }

    public final double getMapCritical() {
        return this.mapCritical;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HealthLimits)) {
            return false;
        }
        HealthLimits healthLimits = (HealthLimits) other;
        // Double.compare is used rather than ==, so NaN equals NaN and 0.0 differs from -0.0.
        // customBounds is compared with Intrinsics.areEqual, which accepts null on either side and
        // otherwise calls equals.
        if (Double.compare(this.warm, healthLimits.warm) == 0 && Double.compare(this.coolantOkay, healthLimits.coolantOkay) == 0 && Double.compare(this.coolantCritical, healthLimits.coolantCritical) == 0 && Double.compare(this.voltsLow, healthLimits.voltsLow) == 0 && Double.compare(this.voltsHigh, healthLimits.voltsHigh) == 0 && Double.compare(this.voltsCriticalLow, healthLimits.voltsCriticalLow) == 0 && Double.compare(this.voltsCriticalHigh, healthLimits.voltsCriticalHigh) == 0 && Double.compare(this.idleLow, healthLimits.idleLow) == 0 && Double.compare(this.idleHigh, healthLimits.idleHigh) == 0 && Double.compare(this.idleCriticalLow, healthLimits.idleCriticalLow) == 0 && Double.compare(this.idleCriticalHigh, healthLimits.idleCriticalHigh) == 0 && Double.compare(this.trimOkay, healthLimits.trimOkay) == 0 && Double.compare(this.trimCritical, healthLimits.trimCritical) == 0 && Double.compare(this.oilWarm, healthLimits.oilWarm) == 0 && Double.compare(this.oilOkay, healthLimits.oilOkay) == 0 && Double.compare(this.oilCritical, healthLimits.oilCritical) == 0 && Double.compare(this.transWarm, healthLimits.transWarm) == 0 && Double.compare(this.transOkay, healthLimits.transOkay) == 0 && Double.compare(this.transCritical, healthLimits.transCritical) == 0 && Double.compare(this.iatOkay, healthLimits.iatOkay) == 0 && Double.compare(this.iatCritical, healthLimits.iatCritical) == 0 && Double.compare(this.mapLow, healthLimits.mapLow) == 0 && Double.compare(this.mapHigh, healthLimits.mapHigh) == 0 && Double.compare(this.mapCritical, healthLimits.mapCritical) == 0 && Double.compare(this.mafLow, healthLimits.mafLow) == 0 && Double.compare(this.mafHigh, healthLimits.mafHigh) == 0 && Double.compare(this.socLow, healthLimits.socLow) == 0 && Double.compare(this.socCriticalLow, healthLimits.socCriticalLow) == 0 && Double.compare(this.socHigh, healthLimits.socHigh) == 0 && Intrinsics.areEqual(this.customBounds, healthLimits.customBounds)) {
            return true;
        }
        return false;
    }

    public final double getOilOkay() {
        return this.oilOkay;
    }

    public final double getOilWarm() {
        return this.oilWarm;
    }

    public final double getTransCritical() {
        return this.transCritical;
    }

    @Override
    public final int hashCode() {
        // Starts from Double.hashCode(warm) * 31, then passes each later double, from coolantOkay
        // to socHigh, to Formatter.HashUtils.a together with the running result and 31.
        // customBounds.hashCode() is added once at the end.
        return this.customBounds.hashCode() + Formatter.HashUtils.a(this.socHigh, Formatter.HashUtils.a(this.socCriticalLow, Formatter.HashUtils.a(this.socLow, Formatter.HashUtils.a(this.mafHigh, Formatter.HashUtils.a(this.mafLow, Formatter.HashUtils.a(this.mapCritical, Formatter.HashUtils.a(this.mapHigh, Formatter.HashUtils.a(this.mapLow, Formatter.HashUtils.a(this.iatCritical, Formatter.HashUtils.a(this.iatOkay, Formatter.HashUtils.a(this.transCritical, Formatter.HashUtils.a(this.transOkay, Formatter.HashUtils.a(this.transWarm, Formatter.HashUtils.a(this.oilCritical, Formatter.HashUtils.a(this.oilOkay, Formatter.HashUtils.a(this.oilWarm, Formatter.HashUtils.a(this.trimCritical, Formatter.HashUtils.a(this.trimOkay, Formatter.HashUtils.a(this.idleCriticalHigh, Formatter.HashUtils.a(this.idleCriticalLow, Formatter.HashUtils.a(this.idleHigh, Formatter.HashUtils.a(this.idleLow, Formatter.HashUtils.a(this.voltsCriticalHigh, Formatter.HashUtils.a(this.voltsCriticalLow, Formatter.HashUtils.a(this.voltsHigh, Formatter.HashUtils.a(this.voltsLow, Formatter.HashUtils.a(this.coolantCritical, Formatter.HashUtils.a(this.coolantOkay, Double.hashCode(this.warm) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    public final double getVoltsCriticalHigh() {
        return this.voltsCriticalHigh;
    }

    @Override
    public final String toString() {
        // Prints every field as name=value in declaration order. The defaults, for example, begin
        // "HealthLimits(warm=80.0, coolantOkay=110.0, coolantCritical=120.0" and end with
        // customBounds rendered by its own toString.
        StringBuilder sb = new StringBuilder("HealthLimits(warm=");
        sb.append(this.warm);
        sb.append(", coolantOkay=");
        sb.append(this.coolantOkay);
        sb.append(", coolantCritical=");
        sb.append(this.coolantCritical);
        sb.append(", voltsLow=");
        sb.append(this.voltsLow);
        sb.append(", voltsHigh=");
        sb.append(this.voltsHigh);
        sb.append(", voltsCriticalLow=");
        sb.append(this.voltsCriticalLow);
        sb.append(", voltsCriticalHigh=");
        sb.append(this.voltsCriticalHigh);
        sb.append(", idleLow=");
        sb.append(this.idleLow);
        sb.append(", idleHigh=");
        sb.append(this.idleHigh);
        sb.append(", idleCriticalLow=");
        sb.append(this.idleCriticalLow);
        sb.append(", idleCriticalHigh=");
        sb.append(this.idleCriticalHigh);
        sb.append(", trimOkay=");
        sb.append(this.trimOkay);
        sb.append(", trimCritical=");
        sb.append(this.trimCritical);
        sb.append(", oilWarm=");
        sb.append(this.oilWarm);
        sb.append(", oilOkay=");
        sb.append(this.oilOkay);
        sb.append(", oilCritical=");
        sb.append(this.oilCritical);
        sb.append(", transWarm=");
        sb.append(this.transWarm);
        sb.append(", transOkay=");
        sb.append(this.transOkay);
        sb.append(", transCritical=");
        sb.append(this.transCritical);
        sb.append(", iatOkay=");
        sb.append(this.iatOkay);
        sb.append(", iatCritical=");
        sb.append(this.iatCritical);
        sb.append(", mapLow=");
        sb.append(this.mapLow);
        sb.append(", mapHigh=");
        sb.append(this.mapHigh);
        sb.append(", mapCritical=");
        sb.append(this.mapCritical);
        sb.append(", mafLow=");
        sb.append(this.mafLow);
        sb.append(", mafHigh=");
        sb.append(this.mafHigh);
        sb.append(", socLow=");
        sb.append(this.socLow);
        sb.append(", socCriticalLow=");
        sb.append(this.socCriticalLow);
        sb.append(", socHigh=");
        sb.append(this.socHigh);
        sb.append(", customBounds=");
        sb.append(this.customBounds);
        sb.append(")");
        return sb.toString();
    }
}
