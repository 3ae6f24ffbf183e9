/*
 * Estimates fuel use in litres per hour from live OBD readings fetched through obd.b(pid). A
 * direct fuel-rate reading is used when lFlActual is set and the value is in range. Otherwise,
 * when MAF has been seen and lFlMaf is set, air mass flow comes from the MAF reading. Failing
 * that, it is computed from RPM, manifold pressure, intake temperature and displacement, then
 * converted to fuel through lambda and the petrol air-fuel ratio. The returned FuelEstimate
 * carries a note naming the source; null means no estimate could be made.
 */
package app.core;

import app.obd.ui.FuelEstimate;
import app.obd.ui.FreshTickFunction;
import kotlin.collections.CollectionsKt;
import ranges.IntStepRange;

public abstract class FuelRateEstimator {
    private static final double DEFAULT_AFR_PETROL = 14.7;
    private static final double DEFAULT_LAMBDA = 1.0;

    public static FuelEstimate estimateFuelRate(FreshTickFunction obd, boolean mafSeen, boolean lFlActual,
                                                boolean lFlMaf, Double displacementCc, Double volumetricEfficiency) {
        // Check for direct fuel rate PID
        {
            // PID 0x5E is the standard engine fuel rate in L/h, and 3276.75 is the top of its
            // encoded range.
            Double raw = (Double) obd.b(0x5E);
            // A missing or out-of-range value does not return here; it falls through to the MAF
            // path.
            if (raw != null && lFlActual) {
                Double value = finiteOrNull(raw.doubleValue(), 0.0, 3276.75);
                if (value != null) return new FuelEstimate(value.doubleValue(), "OBD fuel rate");
            }
        }

        if (mafSeen && lFlMaf) {
            // lambda sources
            Double lam = null;
            // measured lambda, first valid reading wins
            for (Object pid : CollectionsKt.plus(new IntStepRange(36, 43, 1), new IntStepRange(52, 59, 1))) {
                Double v = (Double) obd.b(((Number) pid).intValue());
                if (v != null && isValidLambda(v)) { lam = v; break; }
            }
            Double lambdaSensor = null;
            Double l = (Double) obd.b(0x44); // commanded lambda
            if (l != null && isValidLambda(l)) lambdaSensor = l;

            // Priority is measured lambda, then commanded lambda, then 1.0, and the note follows
            // the same choice so callers can tell which was used.
            double lambdaValue = lam != null ? lam.doubleValue() : (lambdaSensor != null ? lambdaSensor.doubleValue() : DEFAULT_LAMBDA);
            String note = lam != null ? "MAF + measured lambda estimate" : (lambdaSensor != null ? "MAF + commanded lambda estimate" : "MAF estimate (assumed lambda 1; lower confidence)");

            double massAirGs;
            Double maf = (Double) obd.b(0x10);
            if (maf != null) {
                // A MAF value outside 0 to 1500 g/s is handled like a missing sensor and replaced
                // by the pressure-based estimate.
                Double mafChecked = finiteOrNull(maf, 0.0, 1500.0);
                if (mafChecked != null) {
                    massAirGs = mafChecked;
                } else {
                    massAirGs = estimateFromMapIatRpm(obd, displacementCc, volumetricEfficiency);
                    if (Double.isNaN(massAirGs)) return null; // invalid input
                    // The note is replaced and no longer mentions lambda, although lambdaValue is
                    // still applied below.
                    note = mapEstimateNote(volumetricEfficiency);
                }
            } else {
                massAirGs = estimateFromMapIatRpm(obd, displacementCc, volumetricEfficiency);
                if (Double.isNaN(massAirGs)) return null;
                note = mapEstimateNote(volumetricEfficiency);
            }

            // fuel rate from air mass flow
            double lph = (massAirGs * 3600.0) / (lambdaValue * DEFAULT_AFR_PETROL * 745.0);
            // The !(lph >= 0.0) test also rejects NaN, so any non-finite or negative result
            // returns null.
            if (Double.isInfinite(lph) || Double.isNaN(lph) || !(lph >= 0.0)) return null;
            return new FuelEstimate(lph, note);
        }

        return null;
    }

    private static Double finiteOrNull(double d, double min, double max) {
        // Bounds are inclusive; NaN and infinities return null.
        if (Double.isFinite(d) && !Double.isNaN(d) && d >= min && d <= max) return d;
        return null;
    }

    private static boolean isValidLambda(Double v) {
        double d = v.doubleValue();
        return !Double.isInfinite(d) && !Double.isNaN(d) && d >= 0.5 && d <= 2.0;
    }

    private static String mapEstimateNote(Double ve) {
        // Uses the same 0.1 to 1.5 test as estimateFromMapIatRpm, so the note agrees with whether
        // the 0.85 fallback was used.
        Double veChecked = ve != null ? finiteOrNull(ve.doubleValue(), 0.1, 1.5) : null;
        return veChecked != null ? "MAP/IAT/RPM calibrated VE estimate (low confidence)"
                : "MAP/IAT/RPM assumed VE 0.85 estimate (low confidence; calibrate)";
    }

    // Returns NaN when a required input is missing or out of range.
    private static double estimateFromMapIatRpm(FreshTickFunction obd, Double displacementCc, Double ve) {
        // Inputs are checked in the order RPM, MAP in kPa, IAT in °C and displacement in cc, and
        // the first one that is missing or out of range returns NaN.
        Double rpm = (Double) obd.b(0x0C);
        Double rpmChecked = rpm != null ? finiteOrNull(rpm.doubleValue(), 0.0, 15000.0) : null;
        if (rpmChecked == null) return Double.NaN;
        Double map = (Double) obd.b(0x0B);
        Double mapChecked = map != null ? finiteOrNull(map.doubleValue(), 1.0, 400.0) : null;
        if (mapChecked == null) return Double.NaN;
        Double iat = (Double) obd.b(0x0F);
        Double iatChecked = iat != null ? finiteOrNull(iat.doubleValue(), -40.0, 180.0) : null;
        if (iatChecked == null) return Double.NaN;
        Double disp = displacementCc != null ? finiteOrNull(displacementCc.doubleValue(), 100.0, 20000.0) : null;
        if (disp == null) return Double.NaN;

        double engineDisplacementM3 = disp.doubleValue() / 1_000_000.0;
        double pressurePa = mapChecked * 1000.0;
        double temperatureK = iatChecked + 273.15;
        double specificGas = 287.05;
        // Ideal gas law ρ = p / (R·T) with R for dry air. Example: 100 kPa at 25 °C gives 100000 /
        // (298.15 × 287.05) ≈ 1.168 kg/m³.
        double airDensity = pressurePa / (temperatureK * specificGas);
        Double veChecked = ve != null ? finiteOrNull(ve.doubleValue(), 0.1, 1.5) : null;
        double volumetric = veChecked != null ? veChecked.doubleValue() : 0.85;

        // A four-stroke engine draws its displacement once every two revolutions, hence rpm / 120
        // fills per second, and × 1000 converts kg to g. Example: 2000 cc, 1.168 kg/m³, 3000 rpm,
        // VE 0.85 gives 0.002 × 1.168 × 25 × 0.85 × 1000 ≈ 49.6 g/s.
        double massAirGs = engineDisplacementM3 * airDensity * rpmChecked / 120.0 * volumetric * 1000.0;
        return massAirGs;
    }
}
