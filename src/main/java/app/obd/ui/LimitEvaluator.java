/*
 * Turns a map of timestamped sensor readings into an ordered list of HealthResult verdicts, each
 * holding a pid, the value or null, a status code, a message and a range label. Every value is
 * fetched through getPidValue. That method drops non-finite readings and any reading
 * ResponseTimer.isWithinWindowAt rejects, so a rejected reading and an absent one look the same.
 * evaluate first runs fixed checks against HealthLimits thresholds, several of them gated on an
 * engine state worked out from the rpm, speed and coolant values. It then judges each reading from
 * ProfileRepository.enabledReadings, either against a custom bound pair or against a sensor kind
 * guessed from its key and unit. Status is -1 when there is no value or the gate for judging it
 * fails, and otherwise 0, 1 or 2 as the value leaves wider bands. makeReading holds the shared
 * two-band rule, and evaluateWithDefaults can swap in a new HealthLimits before calling evaluate.
 */
package app.obd.ui;

import app.core.NumberFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Pair;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class LimitEvaluator {
    /**
     * The members are boxed Integers, so a membership test must pass an Integer; a Long or Short
     * key of the same number is not found.
     */
    public static final Set supportedPids = SetsKt.setOf(new Integer[]{3, 5, 6, 7, 11, 12, 13, 15, 16, 66, 92});

    /**
     * Results come out in a fixed order: coolant, voltage and idle first, then one result per trim
     * pid, then oil, intake, manifold pressure and airflow, then one per enabled reading. limits
     * is dereferenced at once and must not be null. now must share a time base with the stored
     * timestamps, because getPidValue passes both to ResponseTimer. closedLoop may be null; trim
     * checks run only when it is Boolean.TRUE. Each call builds and returns a new list.
     */
    public static ArrayList evaluate(Map map, long now, HealthLimits limits, Boolean closedLoop) {
        // rpm, speed and coolant are read once here and reused for every gate below, so one call
        // judges all gated checks against the same snapshot.
        Double rpm = getPidValue(map, now, 12);
        Double speed = getPidValue(map, now, 13);
        Double coolant = getPidValue(map, now, 5);
        double warm = limits.warm;
        // A coolant value equal to warm counts as warm. A null coolant makes engineWarm false, so
        // idleReady is false and every idle-gated check below reports -1.
        boolean engineWarm = coolant != null && coolant.doubleValue() >= warm;
        // Idle checks need a running engine, a standing car and a warm engine.
        boolean idleReady = rpm != null && rpm > 0.0 && speed != null && speed < 3.0 && engineWarm;
        ArrayList<HealthResult> results = new ArrayList<>();
        // warmText is used only for the coolant label. The coolant-sensor branch later formats
        // warm again on its own.
        String warmText = NumberFormatter.format(warm);
        double coolantOkay = limits.coolantOkay;
        // All three coolant results below carry this same label, whichever branch is taken.
        String coolantRange = J.b_2.q(warmText, " \u2013 ", NumberFormatter.format(coolantOkay), " \u00b0C");
        double coolantCritical = limits.coolantCritical;
        HealthResult coolantResult;
        // A null coolant means getPidValue found nothing usable, whether the reading was absent,
        // non-finite or rejected by the time window.
        if (coolant == null) {
            coolantResult = new HealthResult(5, null, -1,
                    "\u063a\u064a\u0631 \u0645\u062a\u0627\u062d \u0623\u0648 \u063a\u064a\u0631 \u062d\u062f\u064a\u062b",
                    coolantRange);
        } else if (coolant < warm) {
            // A cold engine gets status -1 here, yet the value is still reported. The custom
            // coolant-sensor branch further down gives 0 for the same case instead.
            coolantResult = new HealthResult(5, coolant, -1,
                    "\u0627\u0644\u0645\u062d\u0631\u0643 \u0641\u064a \u0627\u0644\u062a\u0633\u062e\u064a\u0646\u061b \u0627\u0646\u062e\u0641\u0627\u0636 \u0627\u0644\u062d\u0631\u0627\u0631\u0629 \u0644\u064a\u0633 \u0639\u0637\u0644\u064b\u0627 \u0645\u0624\u0643\u062f\u064b\u0627",
                    coolantRange);
        } else {
            // The critical test runs first, so a value above both limits gets 2. For example, with
            // coolantOkay 105 and coolantCritical 112, 108 gives 1, 115 gives 2 and 100 gives 0.
            coolantResult = new HealthResult(5, coolant,
                    coolant.doubleValue() > coolantCritical ? 2 : coolant.doubleValue() > coolantOkay ? 1 : 0,
                    "\u0645\u0631\u062c\u0639 \u062d\u0631\u0627\u0631\u0629 \u0639\u0627\u0645 \u0642\u0627\u0628\u0644 \u0644\u0644\u062a\u0639\u062f\u064a\u0644",
                    coolantRange);
        }
        // The coolant result is always added, so it is always the first element of the list.
        results.add(coolantResult);
        // Voltage is read whatever the engine state. The branch below picks the bands from rpm
        // alone, not from idleReady.
        Double voltage = getPidValue(map, now, 66);
        // voltsRange labels only the -1 branch. The two judged branches get their label from
        // makeReading, built from the bands they pass.
        String voltsRange = J.b_2.q(NumberFormatter.format(limits.voltsLow), " \u2013 ", NumberFormatter.format(limits.voltsHigh), " V");
        HealthResult voltageResult;
        // rangeTo is inclusive at both ends. A null rpm, or one from 0.01 to 400, skips judging
        // and falls to the -1 branch. Exactly 0 takes the engine-off bands, while a negative value
        // or anything above 400 takes the running bands. For example, rpm 250 gives -1, rpm 0 uses
        // the 12.4 to 13.2 band, and rpm 800 uses limits.voltsLow to limits.voltsHigh.
        if (rpm != null && !RangesKt.rangeTo(0.01, 400.0).contains(rpm)) {
            // areEqual compares boxed Doubles with Double.equals, so -0.0 does not match here and
            // goes to the running branch. The engine-off band is fixed at 12.4 to 13.2 with a
            // critical high of 15.8, and only the critical low comes from limits.
            if (Intrinsics.areEqual(rpm, 0.0d)) {
                voltageResult = makeReading(66, voltage, 12.4, 13.2, limits.voltsCriticalLow, 15.8,
                        "\u062c\u0647\u062f \u0648\u0627\u0644\u0645\u062d\u0631\u0643 \u0645\u062a\u0648\u0642\u0641\u061b \u0644\u064a\u0633 \u0627\u062e\u062a\u0628\u0627\u0631 \u0628\u0637\u0627\u0631\u064a\u0629 \u062a\u062d\u062a \u062d\u0645\u0644",
                        "V");
            } else {
                // The running bands come entirely from limits, so with voltsLow 13.2, voltsHigh
                // 14.8 and the given critical limits, 14.0 gives 0.
                double voltsCriticalHigh = limits.getVoltsCriticalHigh();
                voltageResult = makeReading(66, voltage, limits.voltsLow, limits.voltsHigh, limits.voltsCriticalLow, voltsCriticalHigh,
                        "\u062c\u0647\u062f \u062a\u063a\u0630\u064a\u0629 ECU \u0623\u0648 \u0627\u0644\u0641\u064a\u0634\u0629\u061b \u0627\u0644\u0634\u062d\u0646 \u0627\u0644\u0630\u0643\u064a \u0642\u062f \u064a\u062e\u062a\u0644\u0641",
                        "V");
            }
        } else {
            // The voltage value is still attached even though it is not judged, so a caller can
            // show it next to the -1 status.
            voltageResult = new HealthResult(66, voltage, -1,
                    "\u064a\u0644\u0632\u0645 \u0645\u0639\u0631\u0641\u0629 \u062d\u0627\u0644\u0629 \u0627\u0644\u0645\u062d\u0631\u0643 \u0642\u0628\u0644 \u062a\u0642\u064a\u064a\u0645 \u0627\u0644\u062c\u0647\u062f",
                    voltsRange);
        }
        results.add(voltageResult);
        // This label goes on the -1 result. A judged result gets the label built inside
        // makeReading from the same idleLow and idleHigh.
        String idleRange = J.b_2.q(NumberFormatter.format(limits.idleLow), " \u2013 ", NumberFormatter.format(limits.idleHigh), " RPM");
        HealthResult idleResult;
        // Idle speed is judged only when the engine runs, the car stands below 3.0 and the engine
        // is warm. Otherwise rpm is reported with status -1.
        if (idleReady) {
            double idleCriticalLow = limits.getIdleCriticalLow();
            double idleCriticalHigh = limits.getIdleCriticalHigh();
            // The rpm passed here is the value read at the start, so the idle verdict and the
            // gates use the same reading.
            idleResult = makeReading(12, rpm, limits.idleLow, limits.idleHigh, idleCriticalLow, idleCriticalHigh,
                    "\u0645\u0631\u062c\u0639 \u0633\u0644\u0627\u0646\u0633\u064a\u0647 \u0633\u0627\u062e\u0646\u061b \u0627\u0644\u062a\u0643\u064a\u064a\u0641 \u0648\u0627\u0644\u0623\u062d\u0645\u0627\u0644 \u0642\u062f \u064a\u063a\u064a\u0631\u0627\u0646\u0647",
                    "RPM");
        } else {
            // rpm may be null here when it was absent, which still yields a -1 result rather than
            // skipping the entry.
            idleResult = new HealthResult(12, rpm, -1,
                    "\u064a\u064f\u0642\u064a\u0651\u0645 RPM \u0628\u0639\u062f \u0627\u0644\u062a\u0633\u062e\u064a\u0646 \u0648\u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u062b\u0627\u0628\u062a\u0629 \u0648\u0627\u0644\u0645\u062d\u0631\u0643 \u064a\u0639\u0645\u0644",
                    idleRange);
        }
        results.add(idleResult);
        double trimOkay = limits.trimOkay;
        // The label is symmetric around zero, built from trimOkay alone, while the judged branch
        // uses trimOkay and trimCritical as mirrored bands.
        String trimRange = J.b_2.r("-", NumberFormatter.format(trimOkay), " \u2013 +", NumberFormatter.format(trimOkay), " %");
        // Each pid in this list gets exactly one result, added in list order, and trimPid is its
        // int value.
        for (Number number : (List<Number>) j1.k_2.f(new Integer[]{6, 7})) {
            int trimPid = number.intValue();
            HealthResult trimResult;
            // Both idleReady and a closedLoop of exactly Boolean.TRUE are needed. A null or FALSE
            // closedLoop gives -1 even at a warm idle, which is always the case when called
            // through evaluateWithDefaults.
            if (idleReady && Intrinsics.areEqual(closedLoop, Boolean.TRUE)) {
                Double trim = getPidValue(map, now, trimPid);
                double okay = limits.trimOkay;
                double critical = limits.trimCritical;
                // The bands mirror around zero. With trimOkay 10 and trimCritical 20, a trim of 5
                // gives 0, -15 gives 1 and 25 gives 2.
                trimResult = makeReading(trimPid, trim, -okay, okay, -critical, critical,
                        "\u062a\u0635\u062d\u064a\u062d \u0648\u0642\u0648\u062f \u0639\u0646\u062f \u0627\u0644\u0633\u0631\u0639\u0629 \u0627\u0644\u0628\u0637\u064a\u0626\u0629 \u0648\u0627\u0644\u0645\u062d\u0631\u0643 \u0633\u0627\u062e\u0646 \u0648\u0627\u0644\u062f\u0627\u0626\u0631\u0629 \u0627\u0644\u0645\u063a\u0644\u0642\u0629",
                        "%");
            } else {
                // The trim value is still read and attached when ungated, so a null here means no
                // usable reading rather than a skipped lookup.
                trimResult = new HealthResult(trimPid, getPidValue(map, now, trimPid), -1,
                        "\u064a\u0644\u0632\u0645 \u0633\u0644\u0627\u0646\u0633\u064a\u0647 \u0633\u0627\u062e\u0646 \u0648\u062d\u0627\u0644\u0629 \u0648\u0642\u0648\u062f \u0645\u063a\u0644\u0642\u0629 \u0644\u062a\u0642\u064a\u064a\u0645 \u0627\u0644\u062a\u0635\u062d\u064a\u062d",
                        trimRange);
            }
            // One result is added per loop pass, whichever branch built it.
            results.add(trimResult);
        }
        // Oil temperature is not gated on idleReady or on the coolant warm state. It is judged
        // whenever a usable value exists.
        Double oilTemp = getPidValue(map, now, 92);
        // The label spans oilWarm to oilOkay, the band that gives 0, while oilCritical only moves
        // a value from status 1 to 2.
        String oilRange = J.b_2.q(NumberFormatter.format(limits.getOilWarm()), " \u2013 ", NumberFormatter.format(limits.getOilOkay()), " \u00b0C");
        // oilCritical is read once here and reused by the custom oil-temperature branch inside the
        // enabled-readings loop, so both oil checks share one upper limit.
        double oilCritical = limits.oilCritical;
        // The tests run in a fixed order. A value below oilWarm gives 0, not -1, so a cold engine
        // reads as normal here. Only values at or above oilWarm reach the two band checks. Where
        // those checks share the boundary oilOkay, the earlier check wins. Any value both checks
        // reject falls through to 2.
        results.add(oilTemp == null
                ? new HealthResult(92, null, -1,
                "\u063a\u064a\u0631 \u0645\u062a\u0627\u062d \u0623\u0648 \u063a\u064a\u0631 \u062d\u062f\u064a\u062b",
                oilRange)
                : oilTemp.doubleValue() < limits.getOilWarm()
                ? new HealthResult(92, oilTemp, 0,
                "\u0627\u0644\u0645\u062d\u0631\u0643 \u0648\u0632\u064a\u062a \u0627\u0644\u062a\u0632\u064a\u064a\u062a \u0641\u064a \u0645\u0631\u062d\u0644\u0629 \u0627\u0644\u062a\u0633\u062e\u064a\u0646",
                oilRange)
                : RangesKt.rangeTo(limits.getOilWarm(), limits.getOilOkay()).contains(oilTemp)
                ? new HealthResult(92, oilTemp, 0,
                "\u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u0645\u062b\u0627\u0644\u064a\u0629",
                oilRange)
                : RangesKt.rangeTo(limits.getOilOkay(), oilCritical).contains(oilTemp)
                ? new HealthResult(92, oilTemp, 1,
                "\u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u0645\u0631\u062a\u0641\u0639\u0629 \u0646\u0633\u0628\u064a\u064b\u0627",
                oilRange)
                : new HealthResult(92, oilTemp, 2,
                "\u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u062d\u0631\u062c\u0629 \u062c\u062f\u064b\u0627!",
                oilRange));
        // Intake temperature is judged whenever a usable value exists, with no engine-state gate.
        Double intakeTemp = getPidValue(map, now, 15);
        double iatOkay = limits.iatOkay;
        // The label carries only the upper limit iatOkay, because there is no lower limit: any
        // value at or below iatOkay, however low, gives 0.
        String iatRange = p.f_2.c("\u0623\u0642\u0644 \u0645\u0646 ", NumberFormatter.format(iatOkay), " \u00b0C");
        // The critical test runs before the okay test. With iatOkay 45 and iatCritical 60, 50
        // gives 1 and 65 gives 2. If iatCritical were at or below iatOkay, every value above
        // iatCritical would get 2 and the status 1 result could not be reached.
        results.add(intakeTemp == null
                ? new HealthResult(15, null, -1,
                "\u063a\u064a\u0631 \u0645\u062a\u0627\u062d \u0623\u0648 \u063a\u064a\u0631 \u062d\u062f\u064a\u062b",
                iatRange)
                : intakeTemp.doubleValue() > limits.getIatCritical()
                ? new HealthResult(15, intakeTemp, 2,
                "\u062d\u0631\u0627\u0631\u0629 \u0647\u0648\u0627\u0621 \u0627\u0644\u0633\u062d\u0628 \u062d\u0631\u062c\u0629 \u062c\u062f\u064b\u0627",
                iatRange)
                : intakeTemp.doubleValue() > iatOkay
                ? new HealthResult(15, intakeTemp, 1,
                "\u062d\u0631\u0627\u0631\u0629 \u0647\u0648\u0627\u0621 \u0627\u0644\u0633\u062d\u0628 \u0645\u0631\u062a\u0641\u0639\u0629",
                iatRange)
                : new HealthResult(15, intakeTemp, 0,
                "\u062d\u0631\u0627\u0631\u0629 \u0647\u0648\u0627\u0621 \u0627\u0644\u0633\u062d\u0628 \u0637\u0628\u064a\u0639\u064a\u0629",
                iatRange));
        // Manifold pressure is read unconditionally, but the check below judges it only at a warm
        // idle.
        Double manifoldPressure = getPidValue(map, now, 11);
        double mapLow = limits.mapLow;
        String mapLowText = NumberFormatter.format(mapLow);
        double mapHigh = limits.mapHigh;
        String mapRange = J.b_2.q(mapLowText, " \u2013 ", NumberFormatter.format(mapHigh), " kPa");
        // The tests run in order: missing value, idle gate, the critical limit, then the mapLow to
        // mapHigh band with both ends inclusive. With mapLow 25, mapHigh 45 and a mapCritical of
        // 60, 35 gives 0, 20 and 50 give 1, and 65 gives 2. A value below mapLow never reaches 2.
        results.add(manifoldPressure == null
                ? new HealthResult(11, null, -1,
                "\u063a\u064a\u0631 \u0645\u062a\u0627\u062d \u0623\u0648 \u063a\u064a\u0631 \u062d\u062f\u064a\u062b",
                mapRange)
                : !idleReady
                ? new HealthResult(11, manifoldPressure, -1,
                "\u064a\u064f\u0642\u064a\u0651\u0645 \u0636\u063a\u0637 \u0627\u0644\u0633\u062d\u0628 \u0639\u0646\u062f \u0627\u0644\u0633\u0631\u0639\u0629 \u0627\u0644\u0628\u0637\u064a\u0626\u0629 \u0648\u0627\u0644\u0645\u062d\u0631\u0643 \u0633\u0627\u062e\u0646",
                mapRange)
                : manifoldPressure.doubleValue() > limits.getMapCritical()
                ? new HealthResult(11, manifoldPressure, 2,
                "\u0636\u063a\u0637 \u0645\u062c\u0645\u0639 \u0627\u0644\u0633\u062d\u0628 \u0645\u0631\u062a\u0641\u0639 \u062c\u062f\u064b\u0627 (\u062a\u0633\u0631\u064a\u0628 \u0647\u0648\u0627\u0621 \u0645\u062d\u062a\u0645\u0644)",
                mapRange)
                : !(manifoldPressure.doubleValue() < mapLow) && !(manifoldPressure.doubleValue() > mapHigh)
                ? new HealthResult(11, manifoldPressure, 0,
                "\u0636\u063a\u0637 \u0645\u062c\u0645\u0639 \u0627\u0644\u0633\u062d\u0628 \u0633\u0644\u064a\u0645 \u0639\u0646\u062f \u0627\u0644\u0633\u0631\u0639\u0629 \u0627\u0644\u0628\u0637\u064a\u0626\u0629",
                mapRange)
                : new HealthResult(11, manifoldPressure, 1,
                "\u0636\u063a\u0637 \u0627\u0644\u0633\u062d\u0628 \u062e\u0627\u0631\u062c \u0627\u0644\u0646\u0637\u0627\u0642 \u0627\u0644\u0645\u0639\u062a\u0627\u062f \u0644\u0644\u0633\u0644\u0627\u0646\u0633\u064a\u0647",
                mapRange));
        // Airflow uses the same idle gate as manifold pressure but has no critical limit, so the
        // worst status it can give is 1.
        Double mafValue = getPidValue(map, now, 16);
        double mafLow = limits.mafLow;
        String mafLowText = NumberFormatter.format(mafLow);
        double mafHigh = limits.mafHigh;
        String mafRange = J.b_2.q(mafLowText, " \u2013 ", NumberFormatter.format(mafHigh), " g/s");
        // With mafLow 2 and mafHigh 7 at a warm idle, 5 gives 0 while 1.5 and 9 both give 1.
        // Outside idle the value is shown with -1.
        results.add(mafValue == null
                ? new HealthResult(16, null, -1,
                "\u063a\u064a\u0631 \u0645\u062a\u0627\u062d \u0623\u0648 \u063a\u064a\u0631 \u062d\u062f\u064a\u062b",
                mafRange)
                : !idleReady
                ? new HealthResult(16, mafValue, -1,
                "\u0642\u0631\u0627\u0621\u0629 \u0627\u0633\u062a\u0631\u0634\u0627\u062f\u064a\u0629 \u0623\u062b\u0646\u0627\u0621 \u0627\u0644\u0642\u064a\u0627\u062f\u0629",
                mafRange)
                : !(mafValue.doubleValue() < mafLow) && !(mafValue.doubleValue() > mafHigh)
                ? new HealthResult(16, mafValue, 0,
                "\u062a\u062f\u0641\u0642 \u0627\u0644\u0647\u0648\u0627\u0621 \u0637\u0628\u064a\u0639\u064a \u0639\u0646\u062f \u0627\u0644\u0633\u0631\u0639\u0629 \u0627\u0644\u0628\u0637\u064a\u0626\u0629",
                mafRange)
                : new HealthResult(16, mafValue, 1,
                "\u062a\u062f\u0641\u0642 \u0627\u0644\u0647\u0648\u0627\u0621 \u0639\u0646\u062f \u0627\u0644\u0633\u0631\u0639\u0629 \u0627\u0644\u0628\u0637\u064a\u0626\u0629 \u062e\u0627\u0631\u062c \u0627\u0644\u0645\u0631\u062c\u0639",
                mafRange));
        // One result is added per enabled reading, in the order the repository returns them, after
        // the fixed checks.
        for (SensorSpec spec : (List<SensorSpec>) ProfileRepository.enabledReadings()) {
            // A custom reading goes through the same lookup as the fixed checks, so a stale or
            // non-finite value gives null and the -1 branch of whichever kind is chosen.
            Double value = getPidValue(map, now, spec.getPid());
            VehicleProfile activeDb = ProfileRepository.activeDb;
            ProfileRepository.findById(spec.getPid());
            String key = spec.getKey();
            Locale locale = Locale.US;
            String name = J.b_2.D(locale, "US", key, locale, "toLowerCase(...)");
            // The unit is trimmed but keeps its case. Every unit comparison below is exact, so
            // "kpa" and "kPa" satisfy different flags.
            String unit = StringsKt.trim(spec.getUnit()).toString();
            // The lookup is keyed by pid. When a pair exists it decides the result on its own, and
            // none of the kind guessing below is used.
            Pair bounds = (Pair) limits.getCustomBounds().get(spec.getPid());
            HealthResult result;
            if (bounds != null) {
                // bounds.getFirst() is taken as the low end and bounds.getSecond() as the high end.
                double low = ((Number) bounds.getFirst()).doubleValue();
                // Both bounds are read as doubles from the pair's Number values.
                double high = ((Number) bounds.getSecond()).doubleValue();
                // The outer trim drops the trailing space when the unit is blank, so "10 – 20 "
                // becomes "10 – 20".
                String customRange = StringsKt.trim(NumberFormatter.format(low) + " \u2013 " + NumberFormatter.format(high) + " " + unit).toString();
                // rangeTo is inclusive, so values equal to low or high give 0. With low 10 and
                // high 20, 5 and 25 both give 1. If low exceeds high the range is empty, so every
                // non-null value gives 1.
                result = value == null
                        ? new HealthResult(spec.getPid(), null, -1,
                        "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u062d\u0633\u0627\u0633 \u0627\u0644\u0645\u062e\u0635\u0635",
                        customRange)
                        : RangesKt.rangeTo(low, high).contains(value)
                        ? new HealthResult(spec.getPid(), value, 0,
                        "\u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u062d\u0633\u0627\u0633 \u0636\u0645\u0646 \u0627\u0644\u0646\u0637\u0627\u0642 \u0627\u0644\u0645\u062e\u0635\u0635",
                        customRange)
                        : value.doubleValue() < low
                        ? new HealthResult(spec.getPid(), value, 1,
                        "\u0627\u0644\u0642\u0631\u0627\u0621\u0629 \u0623\u0642\u0644 \u0645\u0646 \u0627\u0644\u062d\u062f \u0627\u0644\u0623\u062f\u0646\u0649 \u0627\u0644\u0645\u062e\u0635\u0635",
                        customRange)
                        : new HealthResult(spec.getPid(), value, 1,
                        "\u0627\u0644\u0642\u0631\u0627\u0621\u0629 \u0623\u0639\u0644\u0649 \u0645\u0646 \u0627\u0644\u062d\u062f \u0627\u0644\u0623\u0642\u0635\u0649 \u0627\u0644\u0645\u062e\u0635\u0635",
                        customRange);
            } else {
                // Guess the sensor kind from its lower-cased key and its unit.
                boolean transmission = (StringsKt.contains(name, "cvt", false) || StringsKt.contains(name, "atf", false) || StringsKt.contains(name, "trans", false)
                        || StringsKt.contains(name, "fluid", false) || StringsKt.contains(name, "gearbox", false) || StringsKt.contains(name, "\u0641\u062a\u064a\u0633", false))
                        && (StringsKt.contains(name, "temp", false) || Intrinsics.areEqual(unit, "\u00b0C"));
                // All flags are computed before the if chain, and several can be true at once. The
                // chain from the first if onward takes the first true flag, so the order of
                // branches decides overlaps. Because the transmission keywords include "fluid", a
                // key such as "brake_fluid_temp" is handled as transmission. Oil temperature is
                // excluded when transmission holds, so "trans_oil_temp" is transmission as well.
                boolean oilTempSensor = !transmission && StringsKt.contains(name, "oil", false)
                        && (StringsKt.contains(name, "temp", false) || Intrinsics.areEqual(unit, "\u00b0C"));
                // Exhaust is not excluded when transmission holds. Since transmission comes first
                // in the chain, a key matching both is judged as transmission.
                boolean exhaust = (StringsKt.contains(name, "exhaust", false) || StringsKt.contains(name, "egt", false) || StringsKt.contains(name, "catalyst", false)
                        || StringsKt.contains(name, "\u0639\u0627\u062f\u0645", false))
                        && (StringsKt.contains(name, "temp", false) || Intrinsics.areEqual(unit, "\u00b0C"));
                // Ambient is not excluded by the earlier temperature flags, so a key that matches
                // exhaust and ambient ends in the exhaust branch because exhaust comes first.
                boolean ambient = (StringsKt.contains(name, "ambient", false) || StringsKt.contains(name, "outside", false) || StringsKt.contains(name, "cabin", false)
                        || StringsKt.contains(name, "\u062e\u0627\u0631\u062c", false))
                        && (StringsKt.contains(name, "temp", false) || Intrinsics.areEqual(unit, "\u00b0C"));
                // Coolant is excluded by transmission, oil and exhaust but not by ambient. A key
                // matching both coolant and ambient goes to the ambient branch, which the chain
                // checks earlier.
                boolean coolantSensor = !transmission && !oilTempSensor && !exhaust
                        && (StringsKt.contains(name, "coolant", false) || StringsKt.contains(name, "water", false)
                        || StringsKt.contains(name, "\u0645\u064a\u0627\u0647", false) || StringsKt.contains(name, "\u062a\u0628\u0631\u064a\u062f", false))
                        && (StringsKt.contains(name, "temp", false) || Intrinsics.areEqual(unit, "\u00b0C"));
                // This flag catches any remaining reading with unit "°C" or a temperature keyword
                // in its key, so it is false whenever one of the five specific temperature flags
                // holds.
                boolean genericTemp = !transmission && !oilTempSensor && !exhaust && !ambient && !coolantSensor
                        && (Intrinsics.areEqual(unit, "\u00b0C") || StringsKt.contains(name, "temp", false)
                        || StringsKt.contains(name, "\u062d\u0631\u0627\u0631\u0629", false));
                // The unit must be exactly "%". A "battery" key with unit "V" does not match here
                // and falls to the system-voltage flag.
                boolean batterySoc = (StringsKt.contains(name, "soc", false) || StringsKt.contains(name, "battery", false)
                        || StringsKt.contains(name, "\u0628\u0637\u0627\u0631\u064a\u0629", false)) && Intrinsics.areEqual(unit, "%");
                // This flag holds for "adc" or "scan" keys with a voltage keyword or unit "V", and
                // it blocks systemVoltage so these readings get the narrow 2.2 to 4.6 bands.
                boolean adcVoltage = (StringsKt.contains(name, "adc", false) || StringsKt.contains(name, "scan", false))
                        && (StringsKt.contains(name, "volt", false) || Intrinsics.areEqual(unit, "V"));
                // Any key containing "bms" sets this flag whatever its unit. Because system
                // voltage comes before current in the chain, a key such as "bms_current" with unit
                // "A" is judged as a voltage.
                boolean systemVoltage = !adcVoltage && (Intrinsics.areEqual(unit, "V") || StringsKt.contains(name, "volt", false)
                        || StringsKt.contains(name, "bms", false) || StringsKt.contains(name, "\u062c\u0647\u062f", false));
                // Unit "A" or a current keyword sets this flag, but it only wins when no earlier
                // flag in the chain holds.
                boolean current = Intrinsics.areEqual(unit, "A") || StringsKt.contains(name, "current", false)
                        || StringsKt.contains(name, "\u0623\u0645\u0628\u064a\u0631", false);
                // Misfire needs the word "misfire" together with an rpm keyword or unit "RPM", and
                // it blocks engineSpeed so that such readings never reach the engine-speed bands.
                boolean misfire = StringsKt.contains(name, "misfire", false) && (StringsKt.contains(name, "rpm", false) || Intrinsics.areEqual(unit, "RPM"));
                // Engine speed comes before vehicle speed in the chain, so a key containing both
                // "speed" and "rpm" is judged as engine speed.
                boolean engineSpeed = !misfire && (Intrinsics.areEqual(unit, "RPM") || StringsKt.contains(name, "rpm", false)
                        || StringsKt.contains(name, "\u062f\u0648\u0631\u0627\u0646", false));
                // The unit must be exactly "°" or "deg". A "knock" key with any other unit does
                // not get the timing bands.
                boolean ignitionTiming = (StringsKt.contains(name, "retard", false) || StringsKt.contains(name, "knock", false)
                        || StringsKt.contains(name, "\u062a\u0623\u062e\u064a\u0631", false)
                        || StringsKt.contains(name, "\u062a\u0642\u062f\u064a\u0645", false))
                        && (Intrinsics.areEqual(unit, "\u00b0") || Intrinsics.areEqual(unit, "deg"));
                // The unit test is a substring match, so "m/s²" and "m/s" both qualify, but the
                // key must also contain "acceleration".
                boolean acceleration = StringsKt.contains(name, "acceleration", false) && StringsKt.contains(unit, "m/s", false);
                // Any key containing "speed" sets this flag regardless of unit. Vehicle speed
                // comes before percent in the chain, so "fan_speed" with unit "%" ends in the
                // speed branch.
                boolean vehicleSpeed = Intrinsics.areEqual(unit, "km/h") || Intrinsics.areEqual(unit, "mph") || StringsKt.contains(name, "speed", false)
                        || StringsKt.contains(name, "\u0633\u0631\u0639\u0629", false);
                // The rail units must be exactly lower-case "bar", "mpa" or "kpa", so "MPa" or
                // "kPa" leave this flag false.
                boolean railPressure = (StringsKt.contains(name, "rail", false) || StringsKt.contains(name, "common", false))
                        && (Intrinsics.areEqual(unit, "bar") || Intrinsics.areEqual(unit, "mpa") || Intrinsics.areEqual(unit, "kpa"));
                // A fuel key with a "press" keyword qualifies whatever its unit, which is why the
                // fuel branch falls back to a kPa label for units other than bar and psi.
                boolean fuelPressure = !railPressure && StringsKt.contains(name, "fuel", false) && (StringsKt.contains(name, "press", false)
                        || Intrinsics.areEqual(unit, "bar") || Intrinsics.areEqual(unit, "kpa") || Intrinsics.areEqual(unit, "psi"));
                // Oil pressure is not excluded by rail or fuel. A key with both "fuel" and "oil"
                // goes to the fuel branch, which comes earlier.
                boolean oilPressure = StringsKt.contains(name, "oil", false) && (StringsKt.contains(name, "press", false) || Intrinsics.areEqual(unit, "bar")
                        || Intrinsics.areEqual(unit, "kpa") || Intrinsics.areEqual(unit, "psi"));
                // Tire pressure needs a tire keyword and one of the exact units "bar", "kpa" or
                // "psi".
                boolean tirePressure = (StringsKt.contains(name, "tire", false) || StringsKt.contains(name, "tyre", false) || StringsKt.contains(name, "tpms", false)
                        || StringsKt.contains(name, "\u0625\u0637\u0627\u0631", false))
                        && (Intrinsics.areEqual(unit, "bar") || Intrinsics.areEqual(unit, "kpa") || Intrinsics.areEqual(unit, "psi"));
                // Boost needs unit "bar". A key containing "pressure" qualifies unless it also
                // contains "tire", "fuel" or "oil". "rail_pressure" in bar sets both rail and
                // boost, and rail wins by chain order.
                boolean boost = (StringsKt.contains(name, "boost", false) || (StringsKt.contains(name, "pressure", false) && !StringsKt.contains(name, "tire", false)
                        && !StringsKt.contains(name, "fuel", false) && !StringsKt.contains(name, "oil", false))) && Intrinsics.areEqual(unit, "bar");
                // This flag tests "kPa" with a capital P, while the specific pressure flags test
                // lower-case "kpa". A kPa reading with a fuel or tire key can therefore still end
                // here.
                boolean otherPressure = !railPressure && !fuelPressure && !oilPressure && !tirePressure && !boost
                        && (Intrinsics.areEqual(unit, "bar") || Intrinsics.areEqual(unit, "kPa") || Intrinsics.areEqual(unit, "psi"));
                // Torque is set by the units "Nm" or "N.m" or by a torque keyword.
                boolean torque = Intrinsics.areEqual(unit, "Nm") || Intrinsics.areEqual(unit, "N.m") || StringsKt.contains(name, "torque", false)
                        || StringsKt.contains(name, "\u0639\u0632\u0645", false);
                // Unit "g/s" or an airflow keyword sets this flag, and its branch reports any
                // value with 0.
                boolean airflowSensor = Intrinsics.areEqual(unit, "g/s") || StringsKt.contains(name, "airflow", false) || StringsKt.contains(name, "maf", false);
                // The percent flag is checked after every other flag, so a "%" unit reading
                // reaches it only when nothing earlier matched, for example when battery keywords
                // are absent.
                boolean percent = Intrinsics.areEqual(unit, "%") || StringsKt.contains(name, "position", false) || StringsKt.contains(name, "duty", false)
                        || StringsKt.contains(name, "\u0646\u0633\u0628\u0629", false);
                // Only the first true flag in this chain is used, and its branch must assign
                // result. The fallback at the end covers readings that match no flag.
                if (transmission) {
                    // The transmission bands come from limits: transWarm to transOkay gives 0, and
                    // transOkay to transCritical gives 1.
                    double transLow = limits.transWarm;
                    String transLowText = NumberFormatter.format(transLow);
                    double transHigh = limits.transOkay;
                    String transRange = J.b_2.q(transLowText, " \u2013 ", NumberFormatter.format(transHigh), " \u00b0C");
                    // A missing transmission value keeps the same band label, so the display range
                    // does not change between missing and present values.
                    if (value == null) {
                        result = new HealthResult(spec.getPid(), null, -1,
                                "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0641\u062a\u064a\u0633 / \u0646\u0627\u0642\u0644 \u0627\u0644\u062d\u0631\u0643\u0629",
                                transRange);
                    } else if (value < transLow) {
                        // A cold transmission gives 0, not -1. A value below transWarm therefore
                        // reads as normal.
                        result = new HealthResult(spec.getPid(), value, 0,
                                "\u0646\u0627\u0642\u0644 \u0627\u0644\u062d\u0631\u0643\u0629 \u0641\u064a \u0645\u0631\u062d\u0644\u0629 \u0627\u0644\u0625\u062d\u0645\u0627\u0621",
                                transRange);
                    } else {
                        // Both ranges are inclusive, and the first one wins at transOkay. With
                        // transWarm 60, transOkay 95 and transCritical 110, 80 gives 0, 100 gives
                        // 1 and 115 gives 2.
                        result = RangesKt.rangeTo(transLow, transHigh).contains(value)
                                ? new HealthResult(spec.getPid(), value, 0,
                                "\u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0646\u0627\u0642\u0644 \u0627\u0644\u062d\u0631\u0643\u0629 \u0645\u062b\u0627\u0644\u064a\u0629",
                                transRange)
                                : RangesKt.rangeTo(transHigh, limits.getTransCritical()).contains(value)
                                ? new HealthResult(spec.getPid(), value, 1,
                                "\u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0646\u0627\u0642\u0644 \u0627\u0644\u062d\u0631\u0643\u0629 \u0645\u0631\u062a\u0641\u0639\u0629 \u0646\u0633\u0628\u064a\u064b\u0627",
                                transRange)
                                : new HealthResult(spec.getPid(), value, 2,
                                "\u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0641\u062a\u064a\u0633 \u062d\u0631\u062c\u0629 \u0644\u0644\u063a\u0627\u064a\u0629!",
                                transRange);
                    }
                } else if (oilTempSensor) {
                    // The label repeats the fixed oil check's oilWarm to oilOkay range, so both
                    // oil results look the same.
                    String oilSensorRange = J.b_2.q(NumberFormatter.format(limits.getOilWarm()), " \u2013 ", NumberFormatter.format(limits.getOilOkay()), " \u00b0C");
                    // The oil steps match the fixed oil check, with a missing value giving -1.
                    if (value == null) {
                        result = new HealthResult(spec.getPid(), null, -1,
                                "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u0645\u0646 \u0643\u0645\u0628\u064a\u0648\u062a\u0631 \u0627\u0644\u0633\u064a\u0627\u0631\u0629",
                                oilSensorRange);
                    } else if (value < limits.getOilWarm()) {
                        // Cold oil gives 0 here as well, matching the fixed oil check rather than
                        // the coolant check.
                        result = new HealthResult(spec.getPid(), value, 0,
                                "\u0627\u0644\u0645\u062d\u0631\u0643 \u0648\u0632\u064a\u062a \u0627\u0644\u062a\u0632\u064a\u064a\u062a \u0641\u064a \u0645\u0631\u062d\u0644\u0629 \u0627\u0644\u062a\u0633\u062e\u064a\u0646",
                                oilSensorRange);
                    } else if (RangesKt.rangeTo(limits.getOilWarm(), limits.getOilOkay()).contains(value)) {
                        // Inclusive at both ends, so exactly oilWarm or oilOkay gives 0.
                        result = new HealthResult(spec.getPid(), value, 0,
                                "\u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u0645\u062b\u0627\u0644\u064a\u0629",
                                oilSensorRange);
                    } else {
                        // oilCritical is the value read before the loop. A value above oilOkay up
                        // to oilCritical gives 1, and anything higher gives 2.
                        result = RangesKt.rangeTo(limits.getOilOkay(), oilCritical).contains(value)
                                ? new HealthResult(spec.getPid(), value, 1,
                                "\u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u0645\u0631\u062a\u0641\u0639\u0629 \u0646\u0633\u0628\u064a\u064b\u0627",
                                oilSensorRange)
                                : new HealthResult(spec.getPid(), value, 2,
                                "\u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u062d\u0631\u062c\u0629 \u062c\u062f\u064b\u0627!",
                                oilSensorRange);
                    }
                } else if (exhaust) {
                    // The label says 300 to 750, but the judged band is 150 to 800 inclusive. 800
                    // is caught by the first range, so only values above 800 up to 850 give 1.
                    // With these numbers, 820 gives 1, 900 gives 2 and 100 falls through to 0.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u062d\u0631\u0627\u0631\u0629 \u063a\u0627\u0632\u0627\u062a \u0627\u0644\u0639\u0627\u062f\u0645",
                            "300 \u2013 750 \u00b0C")
                            : RangesKt.rangeTo(150.0, 800.0).contains(value)
                            ? new HealthResult(spec.getPid(), value, 0,
                            "\u062d\u0631\u0627\u0631\u0629 \u063a\u0627\u0632\u0627\u062a \u0627\u0644\u0639\u0627\u062f\u0645 \u0637\u0628\u064a\u0639\u064a\u0629 \u0628\u0639\u062f \u0627\u0644\u0643\u0627\u062a\u0627\u0644\u0627\u064a\u0632\u0631",
                            "300 \u2013 750 \u00b0C")
                            : value.doubleValue() > 850.0
                            ? new HealthResult(spec.getPid(), value, 2,
                            "\u062d\u0631\u0627\u0631\u0629 \u063a\u0627\u0632\u0627\u062a \u0627\u0644\u0639\u0627\u062f\u0645 \u062d\u0631\u062c\u0629 \u062c\u062f\u064b\u0627 (\u0623\u0639\u0644\u0649 \u0645\u0646 850\u00b0C)!",
                            "300 \u2013 750 \u00b0C")
                            : RangesKt.rangeTo(800.0, 850.0).contains(value)
                            ? new HealthResult(spec.getPid(), value, 1,
                            "\u062d\u0631\u0627\u0631\u0629 \u063a\u0627\u0632\u0627\u062a \u0627\u0644\u0639\u0627\u062f\u0645 \u0645\u0631\u062a\u0641\u0639\u0629 \u0646\u0633\u0628\u064a\u064b\u0627",
                            "300 \u2013 750 \u00b0C")
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u0639\u0627\u062f\u0645 \u0645\u0646\u062e\u0641\u0636\u0629 (\u0627\u0644\u0645\u062d\u0631\u0643 \u0628\u0627\u0631\u062f)",
                            "300 \u2013 750 \u00b0C");
                } else if (ambient) {
                    // Any non-null ambient value gives 0, with no band check.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u062e\u0627\u0631\u062c\u064a\u0629 / \u0627\u0644\u0645\u062d\u064a\u0637\u0629",
                            "-10 \u2013 55 \u00b0C")
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u062c\u0648 \u0627\u0644\u0645\u062d\u064a\u0637 \u0637\u0628\u064a\u0639\u064a\u0629",
                            "-10 \u2013 55 \u00b0C");
                } else if (coolantSensor) {
                    // Unlike the fixed coolant check, this branch gives 0 below warm, and its
                    // upper tests use "at most" instead of "above".
                    String coolantSensorRange = J.b_2.q(NumberFormatter.format(warm), " \u2013 ", NumberFormatter.format(coolantOkay), " \u00b0C");
                    // With warm 70, coolantOkay 105 and coolantCritical 112, 60 and 90 give 0, 110
                    // gives 1 and 113 gives 2. A value exactly at coolantCritical still gives 1.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u062d\u0631\u0627\u0631\u0629 \u0645\u064a\u0627\u0647 \u0627\u0644\u062a\u0628\u0631\u064a\u062f",
                            coolantSensorRange)
                            : value.doubleValue() < warm
                            ? new HealthResult(spec.getPid(), value, 0,
                            "\u0646\u0638\u0627\u0645 \u0627\u0644\u062a\u0628\u0631\u064a\u062f \u0641\u064a \u0645\u0631\u062d\u0644\u0629 \u0627\u0644\u062a\u0633\u062e\u064a\u0646",
                            coolantSensorRange)
                            : value.doubleValue() <= coolantOkay
                            ? new HealthResult(spec.getPid(), value, 0,
                            "\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u062a\u0628\u0631\u064a\u062f \u0637\u0628\u064a\u0639\u064a\u0629 \u0648\u0645\u062b\u0627\u0644\u064a\u0629",
                            coolantSensorRange)
                            : value.doubleValue() <= coolantCritical
                            ? new HealthResult(spec.getPid(), value, 1,
                            "\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u062a\u0628\u0631\u064a\u062f \u0645\u0631\u062a\u0641\u0639\u0629 \u0646\u0633\u0628\u064a\u064b\u0627",
                            coolantSensorRange)
                            : new HealthResult(spec.getPid(), value, 2,
                            "\u062d\u0631\u0627\u0631\u0629 \u0633\u0627\u0626\u0644 \u0627\u0644\u062a\u0628\u0631\u064a\u062f \u062d\u0631\u062c\u0629!",
                            coolantSensorRange);
                } else if (genericTemp) {
                    // The label says 20 to 110 while the judged band is 10 to 115. A value above
                    // 115 gives 1, never 2, and a value below 10 gives 0.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u062f\u0631\u062c\u0629 \u0627\u0644\u062d\u0631\u0627\u0631\u0629",
                            "20 \u2013 110 \u00b0C")
                            : RangesKt.rangeTo(10.0, 115.0).contains(value)
                            ? new HealthResult(spec.getPid(), value, 0,
                            "\u062f\u0631\u062c\u0629 \u0627\u0644\u062d\u0631\u0627\u0631\u0629 \u0636\u0645\u0646 \u0627\u0644\u0646\u0637\u0627\u0642 \u0627\u0644\u0637\u0628\u064a\u0639\u064a \u0644\u0644\u062a\u0634\u063a\u064a\u0644",
                            "20 \u2013 110 \u00b0C")
                            : value.doubleValue() > 115.0
                            ? new HealthResult(spec.getPid(), value, 1,
                            "\u062f\u0631\u062c\u0629 \u0627\u0644\u062d\u0631\u0627\u0631\u0629 \u0645\u0631\u062a\u0641\u0639\u0629 \u0646\u0633\u0628\u064a\u064b\u0627",
                            "20 \u2013 110 \u00b0C")
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u062f\u0631\u062c\u0629 \u0627\u0644\u062d\u0631\u0627\u0631\u0629 \u0645\u0646\u062e\u0641\u0636\u0629 (\u062a\u0633\u062e\u064a\u0646)",
                            "20 \u2013 110 \u00b0C");
                } else if (batterySoc) {
                    // The state-of-charge bands come from limits. socLow to socHigh gives 0, and
                    // socCriticalLow up to socLow gives 1.
                    double socLow = limits.socLow;
                    String socLowText = NumberFormatter.format(socLow);
                    double socHigh = limits.socHigh;
                    String socRange = J.b_2.q(socLowText, " \u2013 ", NumberFormatter.format(socHigh), " %");
                    // A missing charge value gives -1 with the same band label as the judged
                    // cases.
                    if (value == null) {
                        result = new HealthResult(spec.getPid(), null, -1,
                                "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0646\u0633\u0628\u0629 \u0634\u062d\u0646 \u0627\u0644\u0628\u0637\u0627\u0631\u064a\u0629",
                                socRange);
                    } else if (RangesKt.rangeTo(socLow, socHigh).contains(value)) {
                        result = new HealthResult(spec.getPid(), value, 0,
                                "\u0634\u062d\u0646 \u0627\u0644\u0628\u0637\u0627\u0631\u064a\u0629 \u0641\u064a \u0627\u0644\u0645\u062f\u0649 \u0627\u0644\u0622\u0645\u0646",
                                socRange);
                    } else {
                        // With socLow 20, socHigh 90 and socCriticalLow 10, 15 gives 1, 5 gives 2,
                        // and 95 falls through to 0 because only low values are flagged.
                        double socCritical = limits.socCriticalLow;
                        result = RangesKt.rangeTo(socCritical, socLow).contains(value)
                                ? new HealthResult(spec.getPid(), value, 1,
                                "\u0634\u062d\u0646 \u0627\u0644\u0628\u0637\u0627\u0631\u064a\u0629 \u0645\u0646\u062e\u0641\u0636",
                                socRange)
                                : value.doubleValue() < socCritical
                                ? new HealthResult(spec.getPid(), value, 2,
                                "\u0634\u062d\u0646 \u0627\u0644\u0628\u0637\u0627\u0631\u064a\u0629 \u0645\u0646\u062e\u0641\u0636 \u0628\u0634\u0643\u0644 \u062d\u0631\u062c!",
                                socRange)
                                : new HealthResult(spec.getPid(), value, 0,
                                "\u0634\u062d\u0646 \u0627\u0644\u0628\u0637\u0627\u0631\u064a\u0629 \u0645\u0643\u062a\u0645\u0644",
                                socRange);
                    }
                } else if (adcVoltage) {
                    // The ADC band is fixed at 2.9 to 4.6 for 0, while the label says 3.0 to 4.5.
                    if (value == null) {
                        result = new HealthResult(spec.getPid(), null, -1,
                                "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u062c\u0647\u062f ADC \u0627\u0644\u062f\u0627\u062e\u0644\u064a",
                                "3.0 \u2013 4.5 V");
                    } else if (RangesKt.rangeTo(2.9, 4.6).contains(value)) {
                        result = new HealthResult(spec.getPid(), value, 0,
                                "\u062c\u0647\u062f ADC \u0627\u0644\u062f\u0627\u062e\u0644\u064a \u0637\u0628\u064a\u0639\u064a (\u0645\u0639\u0627\u064a\u0631\u0629 \u0628\u0637\u0627\u0631\u064a\u0629)",
                                "3.0 \u2013 4.5 V");
                    } else {
                        // 2.9 is already taken by the first range, so only values from 2.2 up to
                        // just under 2.9 give 1. Anything below 2.2 or above 4.6 gives 2, so a
                        // high ADC voltage is as severe as a low one.
                        result = RangesKt.rangeTo(2.2, 2.9).contains(value)
                                ? new HealthResult(spec.getPid(), value, 1,
                                "\u062c\u0647\u062f ADC \u0627\u0644\u062f\u0627\u062e\u0644\u064a \u0645\u0646\u062e\u0641\u0636",
                                "3.0 \u2013 4.5 V")
                                : new HealthResult(spec.getPid(), value, 2,
                                "\u062c\u0647\u062f ADC \u0627\u0644\u062f\u0627\u062e\u0644\u064a \u063a\u064a\u0631 \u0637\u0628\u064a\u0639\u064a",
                                "3.0 \u2013 4.5 V");
                    }
                } else if (systemVoltage) {
                    // 12 to 15 gives 0 and 11.2 to 12 gives 1, with 12 itself caught by the first
                    // range. A value above 15, such as 15.5, gives 2, and so does 11.0.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u062c\u0647\u062f",
                            "12.2 \u2013 14.8 V")
                            : RangesKt.rangeTo(12.0, 15.0).contains(value)
                            ? new HealthResult(spec.getPid(), value, 0,
                            "\u062c\u0647\u062f \u0627\u0644\u0645\u0646\u0638\u0648\u0645\u0629 \u0627\u0644\u0643\u0647\u0631\u0628\u0627\u0626\u064a\u0629 \u0637\u0628\u064a\u0639\u064a",
                            "12.2 \u2013 14.8 V")
                            : RangesKt.rangeTo(11.2, 12.0).contains(value)
                            ? new HealthResult(spec.getPid(), value, 1,
                            "\u062c\u0647\u062f \u0627\u0644\u0645\u0646\u0638\u0648\u0645\u0629 \u0645\u0646\u062e\u0641\u0636 \u0646\u0633\u0628\u064a\u064b\u0627",
                            "12.2 \u2013 14.8 V")
                            : new HealthResult(spec.getPid(), value, 2,
                            "\u062c\u0647\u062f \u063a\u064a\u0631 \u0637\u0628\u064a\u0639\u064a \u0641\u064a \u0627\u0644\u0645\u0646\u0638\u0648\u0645\u0629 \u0627\u0644\u0643\u0647\u0631\u0628\u0627\u0626\u064a\u0629",
                            "12.2 \u2013 14.8 V");
                } else if (current) {
                    // Any non-null current, positive or negative, gives 0, and the label is fixed
                    // at -80 to 80 A.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u062a\u064a\u0627\u0631 \u0627\u0644\u0643\u0647\u0631\u0628\u0627\u0626\u064a",
                            "-80 \u2013 80 A")
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u062a\u064a\u0627\u0631 \u0627\u0644\u0634\u062d\u0646 \u0648\u0627\u0644\u062a\u0641\u0631\u064a\u063a \u0637\u0628\u064a\u0639\u064a",
                            "-80 \u2013 80 A");
                } else if (misfire) {
                    // Every non-null misfire value gives 0. The Intrinsics.areEqual(value, 0.0d) test, the 7500 limit and
                    // the 600 to 6500 check choose only the message.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0646\u0627\u0641\u0630\u0629 \u0631\u0635\u062f \u0641\u0642\u062f \u0627\u0644\u0625\u0634\u0639\u0627\u0644",
                            "600 \u2013 6500 RPM")
                            : !Intrinsics.areEqual(value, 0.0d) && !(value.doubleValue() >= 7500.0)
                            ? RangesKt.rangeTo(600.0, 6500.0).contains(value)
                            ? new HealthResult(spec.getPid(), value, 0,
                            "\u0646\u0637\u0627\u0642 \u0645\u0631\u0627\u0642\u0628\u0629 \u0641\u0642\u062f \u0627\u0644\u0625\u0634\u0639\u0627\u0644 \u0646\u0634\u0637 \u0648\u0637\u0628\u064a\u0639\u064a",
                            "600 \u2013 6500 RPM")
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u0642\u0631\u0627\u0621\u0629 \u0646\u0637\u0627\u0642 \u0641\u0642\u062f \u0627\u0644\u0625\u0634\u0639\u0627\u0644 \u0645\u0633\u062a\u0642\u0631\u0629",
                            "600 \u2013 6500 RPM")
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u0646\u0638\u0627\u0645 \u0645\u0631\u0627\u0642\u0628\u0629 \u0641\u0642\u062f \u0627\u0644\u0625\u0634\u0639\u0627\u0644 \u0641\u064a \u0648\u0636\u0639 \u0627\u0644\u0627\u0633\u062a\u0639\u062f\u0627\u062f",
                            "600 \u2013 6500 RPM");
                } else if (engineSpeed) {
                    // A missing engine-speed value gives -1 with the fixed 600 to 6500 label.
                    if (value == null) {
                        result = new HealthResult(spec.getPid(), null, -1,
                                "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0633\u0631\u0639\u0629 \u0627\u0644\u062f\u0648\u0631\u0627\u0646",
                                "600 \u2013 6500 RPM");
                    } else {
                        // The judged range 0 to 7500 is wider than the label, so 300 and 7000 both
                        // give 0, while a negative value or 8000 gives 1.
                        result = RangesKt.rangeTo(0.0, 7500.0).contains(value)
                                ? new HealthResult(spec.getPid(), value, 0,
                                "\u0633\u0631\u0639\u0629 \u0627\u0644\u062f\u0648\u0631\u0627\u0646 \u0636\u0645\u0646 \u0646\u0637\u0627\u0642 \u0627\u0644\u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u0637\u0628\u064a\u0639\u064a",
                                "600 \u2013 6500 RPM")
                                : new HealthResult(spec.getPid(), value, 1,
                                "\u0633\u0631\u0639\u0629 \u0627\u0644\u062f\u0648\u0631\u0627\u0646 \u062e\u0627\u0631\u062c \u0627\u0644\u0646\u0637\u0627\u0642 \u0627\u0644\u0642\u064a\u0627\u0633\u064a",
                                "600 \u2013 6500 RPM");
                    }
                } else if (ignitionTiming) {
                    // Readings at or below 3.0 give 0, which includes negative values. The 3.0 to
                    // 7.0 check gives 1, and anything that check rejects gives 2.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u062a\u0648\u0642\u064a\u062a \u0627\u0644\u0625\u0634\u0639\u0627\u0644",
                            "0 \u2013 12 \u00b0")
                            : value.doubleValue() <= 3.0
                            ? new HealthResult(spec.getPid(), value, 0,
                            "\u062a\u0648\u0642\u064a\u062a \u0627\u0644\u0625\u0634\u0639\u0627\u0644 \u0645\u062b\u0627\u0644\u064a \u0628\u062f\u0648\u0646 \u062a\u0635\u0641\u064a\u0642",
                            "0 \u2013 12 \u00b0")
                            : RangesKt.rangeTo(3.0, 7.0).contains(value)
                            ? new HealthResult(spec.getPid(), value, 1,
                            "\u062a\u0623\u062e\u064a\u0631 \u0625\u0634\u0639\u0627\u0644 \u0637\u0641\u064a\u0641 \u0644\u0645\u0646\u0639 \u0627\u0644\u062a\u0635\u0641\u064a\u0642",
                            "0 \u2013 12 \u00b0")
                            : new HealthResult(spec.getPid(), value, 2,
                            "\u062a\u0623\u062e\u064a\u0631 \u0625\u0634\u0639\u0627\u0644 \u0643\u0628\u064a\u0631 (\u062a\u0635\u0641\u064a\u0642 \u0645\u0644\u062d\u0648\u0638)",
                            "0 \u2013 12 \u00b0");
                } else if (acceleration) {
                    // The label says -10 to 10, but the judged band is -12 to 12 inclusive. 11
                    // gives 0 and 13 gives 1.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0642\u0631\u0627\u0621\u0629 \u062d\u0633\u0627\u0633 \u0627\u0644\u062a\u0633\u0627\u0631\u0639",
                            "-10.0 \u2013 10.0 m/s\u00b2")
                            : RangesKt.rangeTo(-12.0, 12.0).contains(value)
                            ? new HealthResult(spec.getPid(), value, 0,
                            "\u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u062a\u0633\u0627\u0631\u0639 \u0645\u0633\u062a\u0642\u0631\u0629 \u0636\u0645\u0646 \u0627\u0644\u0646\u0637\u0627\u0642 \u0627\u0644\u0645\u0633\u062c\u0644",
                            "-10.0 \u2013 10.0 m/s\u00b2")
                            : new HealthResult(spec.getPid(), value, 1,
                            "\u0642\u0631\u0627\u0621\u0629 \u062a\u0633\u0627\u0631\u0639 \u0634\u062f\u064a\u062f",
                            "-10.0 \u2013 10.0 m/s\u00b2");
                } else if (vehicleSpeed) {
                    // The trim removes the trailing space when the unit is blank, so the label
                    // ends at 180.
                    String speedRange = StringsKt.trim("0 \u2013 180 " + unit).toString();
                    // Any non-null speed gives 0, so speed is shown but never flagged.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0633\u0631\u0639\u0629",
                            speedRange)
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0633\u0631\u0639\u0629 \u0637\u0628\u064a\u0639\u064a\u0629",
                            speedRange);
                } else if (railPressure) {
                    // The rail label follows the unit. Since the rail flag only allows exact
                    // "bar", "mpa" and "kpa", the MPa label applies only to "mpa" and the kPa
                    // label only to "kpa".
                    String railRange;
                    if (Intrinsics.areEqual(unit, "bar")) {
                        railRange = "30 \u2013 180 bar";
                    } else if (StringsKt.equals(unit, "mpa", true)) {
                        railRange = "3.0 \u2013 18.0 MPa";
                    } else {
                        railRange = "3000 \u2013 18000 kPa";
                    }
                    // Any non-null rail value gives 0, whatever unit or label was chosen.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0636\u063a\u0637 \u0645\u0633\u0637\u0631\u0629 \u0627\u0644\u0648\u0642\u0648\u062f (Common Rail)",
                            railRange)
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u0636\u063a\u0637 \u0645\u0633\u0637\u0631\u0629 \u0627\u0644\u062d\u0642\u0646 \u0637\u0628\u064a\u0639\u064a",
                            railRange);
                } else if (fuelPressure) {
                    // The fuel flag can hold with any unit when the key has "press", so every unit
                    // other than exact "bar" or "psi" gets the kPa label.
                    String fuelRange;
                    if (Intrinsics.areEqual(unit, "bar")) {
                        fuelRange = "2.5 \u2013 5.5 bar";
                    } else if (Intrinsics.areEqual(unit, "psi")) {
                        fuelRange = "36 \u2013 80 psi";
                    } else {
                        fuelRange = "250 \u2013 550 kPa";
                    }
                    // Any non-null fuel pressure gives 0.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0636\u063a\u0637 \u0637\u0644\u0645\u0628\u0629 \u0627\u0644\u0628\u0646\u0632\u064a\u0646",
                            fuelRange)
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u0636\u063a\u0637 \u0637\u0644\u0645\u0628\u0629 \u0627\u0644\u0648\u0642\u0648\u062f \u0637\u0628\u064a\u0639\u064a",
                            fuelRange);
                } else if (oilPressure) {
                    // As with fuel, any unit other than exact "bar" or "psi" gets the kPa label.
                    String oilPressureRange;
                    if (Intrinsics.areEqual(unit, "bar")) {
                        oilPressureRange = "1.0 \u2013 5.5 bar";
                    } else if (Intrinsics.areEqual(unit, "psi")) {
                        oilPressureRange = "15 \u2013 80 psi";
                    } else {
                        oilPressureRange = "100 \u2013 550 kPa";
                    }
                    // Any non-null oil pressure gives 0.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0636\u063a\u0637 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643",
                            oilPressureRange)
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u0636\u063a\u0637 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u0637\u0628\u064a\u0639\u064a",
                            oilPressureRange);
                } else if (tirePressure) {
                    // Only "bar" and "psi" labels are exact matches. The remaining case is the
                    // "kpa" unit that the tire flag allows.
                    String tireRange;
                    if (Intrinsics.areEqual(unit, "bar")) {
                        tireRange = "2.0 \u2013 2.6 bar";
                    } else if (Intrinsics.areEqual(unit, "psi")) {
                        tireRange = "29 \u2013 38 psi";
                    } else {
                        tireRange = "200 \u2013 260 kPa";
                    }
                    // The flag bands are wider than the label: 1.8 to 2.8 bar and 26 to 40 psi. So
                    // 1.7 bar gives 1 and 2.7 bar gives 0. A "kpa" value never reaches either test
                    // and always gives 0.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0636\u063a\u0637 \u0627\u0644\u0625\u0637\u0627\u0631",
                            tireRange)
                            : Intrinsics.areEqual(unit, "bar") && (value.doubleValue() < 1.8 || value.doubleValue() > 2.8)
                            ? new HealthResult(spec.getPid(), value, 1,
                            "\u0636\u063a\u0637 \u0627\u0644\u0625\u0637\u0627\u0631 \u062e\u0627\u0631\u062c \u0627\u0644\u0646\u0637\u0627\u0642 \u0627\u0644\u0645\u0648\u0635\u0649 \u0628\u0647",
                            tireRange)
                            : Intrinsics.areEqual(unit, "psi") && (value.doubleValue() < 26.0 || value.doubleValue() > 40.0)
                            ? new HealthResult(spec.getPid(), value, 1,
                            "\u0636\u063a\u0637 \u0627\u0644\u0625\u0637\u0627\u0631 \u062e\u0627\u0631\u062c \u0627\u0644\u0646\u0637\u0627\u0642 \u0627\u0644\u0645\u0648\u0635\u0649 \u0628\u0647",
                            tireRange)
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u0636\u063a\u0637 \u0627\u0644\u0625\u0637\u0627\u0631 \u0633\u0644\u064a\u0645", tireRange);
                } else if (boost) {
                    // A missing boost value gives -1 with the fixed 0.0 to 2.0 bar label.
                    if (value == null) {
                        result = new HealthResult(spec.getPid(), null, -1,
                                "\u0642\u0631\u0627\u0621\u0629 \u0636\u063a\u0637 \u0627\u0644\u0634\u062d\u0646 (\u0627\u0644\u062a\u0631\u0628\u0648)",
                                "0.0 \u2013 2.0 bar");
                    } else {
                        // The judged band 0 to 2.2 is inclusive and wider than the label. 2.1
                        // gives 0, while 2.5 or any negative value gives 1.
                        result = RangesKt.rangeTo(0.0, 2.2).contains(value)
                                ? new HealthResult(spec.getPid(), value, 0,
                                "\u0636\u063a\u0637 \u0627\u0644\u0634\u062d\u0646 \u0636\u0645\u0646 \u0627\u0644\u0645\u062f\u0649 \u0627\u0644\u0637\u0628\u064a\u0639\u064a",
                                "0.0 \u2013 2.0 bar")
                                : new HealthResult(spec.getPid(), value, 1,
                                "\u0636\u063a\u0637 \u0627\u0644\u0634\u062d\u0646 \u062e\u0627\u0631\u062c \u0627\u0644\u0645\u062f\u0649 \u0627\u0644\u0645\u0639\u062a\u0627\u062f",
                                "0.0 \u2013 2.0 bar");
                    }
                } else if (otherPressure) {
                    // Units other than exact "bar" or "psi" get the kPa label. Given the
                    // otherPressure flag, that means "kPa".
                    String pressureRange;
                    if (Intrinsics.areEqual(unit, "bar")) {
                        pressureRange = "0.0 \u2013 5.0 bar";
                    } else if (Intrinsics.areEqual(unit, "psi")) {
                        pressureRange = "0 \u2013 75 psi";
                    } else {
                        pressureRange = "0 \u2013 500 kPa";
                    }
                    // Any non-null value in this branch gives 0.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0636\u063a\u0637",
                            pressureRange)
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0636\u063a\u0637 \u0645\u0633\u062a\u0642\u0631\u0629",
                            pressureRange);
                } else if (torque) {
                    // As with speed, the trim keeps the label free of a trailing space when the
                    // unit is blank.
                    String torqueRange = StringsKt.trim("0 \u2013 400 " + unit).toString();
                    // Any non-null torque gives 0.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0639\u0632\u0645 \u0627\u0644\u0645\u062d\u0631\u0643",
                            torqueRange)
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0639\u0632\u0645 \u0637\u0628\u064a\u0639\u064a\u0629",
                            torqueRange);
                } else if (airflowSensor) {
                    // Any non-null airflow gives 0 here. The fixed airflow check is the only one
                    // that judges the value.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u062a\u062f\u0641\u0642 \u0627\u0644\u0647\u0648\u0627\u0621",
                            "1.5 \u2013 150 g/s")
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u062a\u062f\u0641\u0642 \u0627\u0644\u0647\u0648\u0627\u0621 \u0637\u0628\u064a\u0639\u064a",
                            "1.5 \u2013 150 g/s");
                } else if (percent) {
                    // Any non-null percentage gives 0, with a fixed 0 to 100 label whatever the
                    // unit.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0628\u0627\u0646\u062a\u0638\u0627\u0631 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0646\u0633\u0628\u0629 \u0627\u0644\u0645\u0626\u0648\u064a\u0629",
                            "0 \u2013 100 %")
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u062d\u0633\u0627\u0633 \u0645\u0633\u062a\u0642\u0631\u0629 \u0636\u0645\u0646 \u0627\u0644\u0646\u0637\u0627\u0642",
                            "0 \u2013 100 %");
                } else {
                    // This is the fallback for readings that match no flag. The unit text is empty
                    // when StringsKt.isBlank(unit) holds, and any non-null value gives 0.
                    String unitText = !StringsKt.isBlank(unit) ? "\u0648\u062d\u062f\u0629: ".concat(unit) : "";
                    // The value is reported without judging, and a missing value still gives -1.
                    result = value == null
                            ? new HealthResult(spec.getPid(), null, -1,
                            "\u0642\u0631\u0627\u0621\u0629 \u0645\u0624\u0634\u0631 \u062e\u0627\u0635 \u0628\u0627\u0644\u0633\u064a\u0627\u0631\u0629",
                            unitText)
                            : new HealthResult(spec.getPid(), value, 0,
                            "\u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u062d\u0633\u0627\u0633 \u0645\u0633\u062a\u0642\u0631\u0629 \u0636\u0645\u0646 \u0627\u0644\u0646\u0637\u0627\u0642 \u0627\u0644\u0645\u0633\u062c\u0644",
                            unitText);
                }
            }
            // Every iteration adds exactly one result, so the list holds one entry per enabled
            // reading after the fixed ones.
            results.add(result);
        }
        // The list is returned as built, and its order is the order described at the method head.
        return results;
    }

    /**
     * Bit 4 of defaultMask picks new limits. No other bit is tested, so masks 4 and 5 both use a
     * new HealthLimits while 3 keeps the given limits. closedLoop is always passed as null, so
     * trim checks always give -1 from here.
     */
    public static ArrayList evaluateWithDefaults(Map map, long now, HealthLimits limits, int defaultMask) {
        // The new HealthLimits comes from its no-argument constructor, and the caller's limits
        // object is ignored entirely when bit 4 is set.
        return evaluate(map, now, (defaultMask & 4) != 0 ? new HealthLimits() : limits, null);
    }

    /**
     * The critical bands are tested before the okay bands. With okay 650 to 900 and critical 500
     * to 1100, 700 gives 0, 1000 gives 1 and 1200 gives 2. The method does not check that the
     * critical limits enclose the okay ones, so inverted limits can give 2 inside the okay band.
     */
    public static final HealthResult makeReading(int pid, Double value, double okayLow, double okayHigh, double critLow, double critHigh, String reason, String unit) {
        // The unit is appended with a leading space only when StringsKt.isBlank(unit) is false.
        String q = J.b_2.q(NumberFormatter.format(okayLow), " \u2013 ", NumberFormatter.format(okayHigh), !StringsKt.isBlank(unit) ? " ".concat(unit) : "");
        // A null value gives -1 with a fixed message, and the caller's reason is used only when
        // there is a value to judge.
        return value == null ?
                new HealthResult(pid, (Double) null, -1, "\u063a\u064a\u0631 \u0645\u062a\u0627\u062d \u0623\u0648 \u063a\u064a\u0631 \u062d\u062f\u064a\u062b", q) :
                new HealthResult(pid, value, (value.doubleValue() < critLow || value.doubleValue() > critHigh) ? 2 : (value.doubleValue() < okayLow || value.doubleValue() > okayHigh) ? 1 : 0, reason, q);
    }

    /**
     * Returns null when the pid has no entry, when the stored value is infinite or NaN, or when
     * ResponseTimer.isWithinWindowAt rejects it. Callers cannot tell these cases apart.
     */
    public static final Double getPidValue(Map readings, long now, int pid) {
        Reading reading;
        Double valueOf;
        // The int pid is boxed to an Integer for the lookup, so the map must be keyed by Integer
        // for any entry to be found.
        Reading stored = (Reading) readings.get(pid);
        if (stored != null) {
            double d = stored.value;
            // Non-finite values are dropped before the window test, so NaN and infinity never
            // reach any band comparison in evaluate.
            if (Double.isInfinite(d) || Double.isNaN(d)) {
                reading = null;
            } else {
                ConcurrentHashMap lastSeen = ResponseTimer.lastSeen;
                // The window test gets the pid, the fixed argument 8, the stored timestamp and
                // now. Only when it returns true is the stored reading kept.
                reading = ResponseTimer.isWithinWindowAt(pid, 8, stored.timestamp, now) ? stored : null;
            }
        } else {
            reading = null;
        }
        // The Reading's value is returned boxed, and null stands for every rejected or missing
        // case alike.
        if (reading != null) {
            valueOf = reading.value;
        } else {
            valueOf = null;
        }
        return valueOf;
    }
}
