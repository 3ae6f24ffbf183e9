/*
 * Computes a fill's cost as quantity times unit price, rounded half-up to two decimals. It returns
 * null when either input is out of range or the total exceeds 1e9.
 */
package app.core;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class FuelCostCalculator {
	public static final Double computeCost(double quantity, double unitPrice) {
		Double cost;
		if (!Double.isInfinite(quantity) && !Double.isNaN(quantity) && quantity > 0.0d && quantity <= 10000.0d
				&& !Double.isInfinite(unitPrice) && !Double.isNaN(unitPrice) && unitPrice > 0.0d && unitPrice <= 1000000.0d) {
			// BigDecimal.valueOf goes through each double's decimal form, so 2.5 × 1.999 is
			// exactly 4.9975 and rounds to 5.00.
			BigDecimal rounded = BigDecimal.valueOf(quantity).multiply(BigDecimal.valueOf(unitPrice)).setScale(2, RoundingMode.HALF_UP);
			cost = Double.valueOf(rounded.doubleValue());
		} else {
			cost = null;
		}
		if (cost == null || cost.doubleValue() <= 1.0E9d) {
			return cost;
		}
		return null;
	}
}
