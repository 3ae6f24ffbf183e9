/*
 * Immutable holder for one set of fuel figures: level, litres, consumption, tank size, price,
 * currency, reserve, a forecast result and a source label. It provides field-by-field equals,
 * hashCode and toString. equals and hashCode cover all ten fields, so equal instances hash alike.
 */
package app.obd.ui;

import app.formatter.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FuelNumbers {
    public final Double level;
    public final boolean levelCalculated;
    public final Double litres;
    public final Double consumption;
    public final String source;
    public final FuelForecastResult result;
    public final String currency;
    /**
     * reserve is the only primitive double, so it can never be null and is compared with
     * Double.compare rather than areEqual.
     */
    public final double reserve;
    public final Double tank;
    public final Double price;

    /**
     * Every field except reserve and levelCalculated is boxed or a reference. Only source and
     * currency are dereferenced without a null check, in hashCode.
     */
    public FuelNumbers(Double level, boolean levelCalculated, Double litres, Double consumption, String source, FuelForecastResult fuelForecastResult, String currency, double reserve, Double tank, Double price) {
        this.level = level;
        this.levelCalculated = levelCalculated;
        this.litres = litres;
        this.consumption = consumption;
        this.source = source;
        this.result = fuelForecastResult;
        this.currency = currency;
        this.reserve = reserve;
        this.tank = tank;
        this.price = price;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FuelNumbers)) {
            return false;
        }
        FuelNumbers fuelNumbers = (FuelNumbers) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. Double.compare
        // on reserve makes NaN equal to NaN and 0.0 differ from -0.0, consistent with
        // Double.hashCode.
        if (!Intrinsics.areEqual(this.level, fuelNumbers.level) || this.levelCalculated != fuelNumbers.levelCalculated || !Intrinsics.areEqual(this.litres, fuelNumbers.litres) || !Intrinsics.areEqual(this.consumption, fuelNumbers.consumption) || !Intrinsics.areEqual(this.source, fuelNumbers.source) || !Intrinsics.areEqual(this.result, fuelNumbers.result) || !Intrinsics.areEqual(this.currency, fuelNumbers.currency) || Double.compare(this.reserve, fuelNumbers.reserve) != 0 || !Intrinsics.areEqual(this.tank, fuelNumbers.tank) || !Intrinsics.areEqual(this.price, fuelNumbers.price)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Double levelValue = this.level;
        // The hash follows the running pattern hash = hash * 31 + fieldHash in field order,
        // starting from level. Any boxed field that is null contributes 0, so two instances equal
        // under areEqual with nulls still hash alike.
        int withCalculated = HashUtils.hashWithBoolean((levelValue == null ? 0 : levelValue.hashCode()) * 31, this.levelCalculated, 31);
        Double litresValue = this.litres;
        int withLitres = (withCalculated + (litresValue == null ? 0 : litresValue.hashCode())) * 31;
        Double d = this.consumption;
        int withSource = HashUtils.hashWithString((withLitres + (d == null ? 0 : d.hashCode())) * 31, 31, this.source);
        // A null result hashes as 0, matching equals, which accepts a null result.
        FuelForecastResult resultValue = this.result;
        // The result's hash is added to the running value before multiplying by 31, and currency
        // is then folded in the same way.
        int withCurrency = HashUtils.hashWithString(((resultValue == null ? 0 : resultValue.hashCode()) + withSource) * 31, 31, this.currency);
        int withReserve = HashUtils.hashWithDouble(this.reserve, withCurrency, 31);
        Double d2 = this.tank;
        // tank is folded in after reserve, and price is added last without a final multiplication.
        int iHashCode2 = (withReserve + (d2 == null ? 0 : d2.hashCode())) * 31;
        Double d3 = this.price;
        return iHashCode2 + (d3 != null ? d3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // StringBuilder.append(Object) prints null fields as "null", giving output such as
        // "FuelNumbers(level=null, levelCalculated=false, ..., price=12.5)".
        StringBuilder sb = new StringBuilder("FuelNumbers(level=");
        sb.append(this.level);
        sb.append(", levelCalculated=");
        sb.append(this.levelCalculated);
        sb.append(", litres=");
        sb.append(this.litres);
        sb.append(", consumption=");
        sb.append(this.consumption);
        sb.append(", source=");
        sb.append(this.source);
        sb.append(", result=");
        sb.append(this.result);
        sb.append(", currency=");
        sb.append(this.currency);
        sb.append(", reserve=");
        sb.append(this.reserve);
        sb.append(", tank=");
        sb.append(this.tank);
        sb.append(", price=");
        sb.append(this.price);
        sb.append(')');
        return sb.toString();
    }
}
