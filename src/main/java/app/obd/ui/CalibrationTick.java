package app.obd.ui;

import android.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;

/**
 * One second of the automatic health calibration. While the engine is warm and idling with the
 * car stopped, the fresh value of every sampled PID is kept; after 45 such seconds the limits are
 * proposed from what was measured (idle speed, voltage, manifold pressure, air flow, fuel trims
 * and the car's own readings) and the user may apply them. Dismissing the dialog ends it.
 */
public final class CalibrationTick implements Runnable {
    public static final int SAMPLES = 45;

    public final Ref.BooleanRef stopped;
    public final MainActivity activity;
    public final ArrayList pids;
    public final Ref.IntRef level;
    public final ProgressBar progressBar;
    public final TextView hintView;
    public final AlertDialog dialog;
    public final HashMap samples;
    public final boolean english;

    public CalibrationTick(Ref.BooleanRef stopped, MainActivity activity, ArrayList pids, Ref.IntRef level, ProgressBar progressBar, TextView hintView, AlertDialog dialog, HashMap samples, boolean english) {
        this.stopped = stopped;
        this.activity = activity;
        this.pids = pids;
        this.level = level;
        this.progressBar = progressBar;
        this.hintView = hintView;
        this.dialog = dialog;
        this.samples = samples;
        this.english = english;
    }

    @Override
    public final void run() {
        if (this.stopped.element) {
            return;
        }
        long now = System.currentTimeMillis();
        Object ecuReadings = AppState.readingsByEcu.get(AppState.preferredEcu);
        LinkedHashMap readings = ecuReadings instanceof LinkedHashMap ? (LinkedHashMap) ecuReadings : new LinkedHashMap();
        Double rpm = TripRecorder.getFreshValueAnyAdapter(readings, now, 12);
        Double speed = TripRecorder.getFreshValueAnyAdapter(readings, now, 13);
        Double coolant = TripRecorder.getFreshValueAnyAdapter(readings, now, 5);
        HealthLimits limits = Prefs.getHealthLimits(this.activity, this.activity.getActiveProfile());
        boolean idling = rpm != null && rpm >= 400.0 && rpm <= 1300.0 && (speed == null || speed == 0.0);
        boolean warm = coolant == null || coolant >= limits.warm;
        if (idling && warm) {
            for (Object pid : this.pids) {
                Double value = TripRecorder.getFreshValueAnyAdapter(readings, now, ((Number) pid).intValue());
                if (value != null) {
                    Object list = this.samples.get(pid);
                    if (list == null) {
                        list = new ArrayList();
                        this.samples.put(pid, list);
                    }
                    ((List) list).add(value);
                }
            }
            this.level.element++;
            this.progressBar.setProgress(this.level.element);
            this.hintView.setText(this.english ? "Sampling " + this.level.element + "/" + SAMPLES
                    : "\u062c\u0627\u0631\u064d \u0623\u062e\u0630 \u0627\u0644\u0639\u064a\u0646\u0627\u062a " + this.level.element + "/" + SAMPLES);
        } else {
            this.hintView.setText(this.english ? "Waiting: engine warm and idling, car stopped."
                    : "\u0628\u0627\u0646\u062a\u0638\u0627\u0631: \u0645\u062d\u0631\u0643 \u0633\u0627\u062e\u0646 \u0639\u0644\u0649 \u0627\u0644\u0633\u0631\u0639\u0629 \u0627\u0644\u0628\u0637\u064a\u0626\u0629 \u0648\u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u0645\u062a\u0648\u0642\u0641\u0629.");
        }
        if (this.level.element < SAMPLES) {
            this.activity.mainHandler.postDelayed(this, 1000L);
            return;
        }
        this.dialog.dismiss();
        Proposal proposal = propose(this.samples, this.english);
        StringBuilder text = new StringBuilder();
        for (Object e : ((Map) proposal.values).entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            text.append(entry.getKey()).append(": ").append(FuelUtils.formatNumber(((Number) entry.getValue()).doubleValue())).append('\n');
        }
        for (Object e : proposal.custom.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            Pair range = (Pair) entry.getValue();
            text.append(SensorTable.describe(((Number) entry.getKey()).intValue())).append(": ")
                    .append(FuelUtils.formatNumber((Double) range.getFirst())).append(" \u2013 ")
                    .append(FuelUtils.formatNumber((Double) range.getSecond())).append('\n');
        }
        for (Object warning : (List) proposal.warnings) {
            text.append("\u26a0 ").append(warning).append('\n');
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity)
                .setTitle(this.english ? "Calibration result" : "\u0646\u062a\u064a\u062c\u0629 \u0627\u0644\u0645\u0639\u0627\u064a\u0631\u0629")
                .setNegativeButton(this.english ? "Close" : "\u0625\u063a\u0644\u0627\u0642", null);
        if (proposal.blocker != null) {
            builder.setMessage(proposal.blocker);
        } else {
            builder.setMessage(text.toString().trim())
                    .setPositiveButton(this.english ? "Apply" : "\u062a\u0637\u0628\u064a\u0642", new DialogClickHandler2(this.activity, 5, proposal));
        }
        builder.show();
    }

    private static double[] stats(List values) {
        double sum = 0.0;
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (Object v : values) {
            double d = ((Number) v).doubleValue();
            sum += d;
            min = Math.min(min, d);
            max = Math.max(max, d);
        }
        double mean = sum / values.size();
        double squares = 0.0;
        for (Object v : values) {
            double d = ((Number) v).doubleValue() - mean;
            squares += d * d;
        }
        return new double[]{mean, Math.sqrt(squares / values.size()), min, max};
    }

    private static double round(double value, double step) {
        return Math.round(value / step) * step;
    }

    /**
     * Limits from the idle samples: each band is the measured spread with a margin, inside the
     * ranges the health check accepts. Without idle speed samples nothing can be proposed.
     */
    public static Proposal propose(Map samples, boolean english) {
        LinkedHashMap values = new LinkedHashMap();
        LinkedHashMap custom = new LinkedHashMap();
        ArrayList warnings = new ArrayList();
        List rpm = (List) samples.get(12);
        if (rpm == null || rpm.size() < 10) {
            return new Proposal(values, custom, warnings, english
                    ? "The engine did not idle long enough; nothing was changed."
                    : "\u0644\u0645 \u064a\u0639\u0645\u0644 \u0627\u0644\u0645\u062d\u0631\u0643 \u0639\u0644\u0649 \u0627\u0644\u0633\u0631\u0639\u0629 \u0627\u0644\u0628\u0637\u064a\u0626\u0629 \u0645\u062f\u0629 \u0643\u0627\u0641\u064a\u0629\u061b \u0644\u0645 \u064a\u062a\u063a\u064a\u0651\u0631 \u0634\u064a\u0621.");
        }
        double[] idle = stats(rpm);
        double spread = Math.max(150.0, 3.0 * idle[1]);
        double idleLow = Math.max(450.0, round(idle[0] - spread, 10.0));
        double idleHigh = Math.min(2900.0, round(idle[0] + spread, 10.0));
        values.put("idleLow", idleLow);
        values.put("idleHigh", idleHigh);
        values.put("idleCriticalLow", Math.max(0.0, idleLow - 150.0));
        values.put("idleCriticalHigh", Math.min(3000.0, idleHigh + 500.0));
        List volts = (List) samples.get(66);
        if (volts != null && !volts.isEmpty()) {
            double[] v = stats(volts);
            values.put("voltsLow", Math.max(11.6, round(v[2] - 0.3, 0.1)));
            values.put("voltsHigh", Math.min(17.9, round(v[3] + 0.3, 0.1)));
        } else {
            warnings.add(english ? "No voltage reading" : "\u0644\u0627 \u062a\u0648\u062c\u062f \u0642\u0631\u0627\u0621\u0629 \u062c\u0647\u062f");
        }
        List map = (List) samples.get(11);
        if (map != null && !map.isEmpty()) {
            double[] m = stats(map);
            double low = Math.min(60.0, Math.max(10.0, round(m[2] - 5.0, 1.0)));
            values.put("mapLow", low);
            values.put("mapHigh", Math.min(100.0, Math.max(low + 10.0, round(m[3] + 5.0, 1.0))));
        }
        List maf = (List) samples.get(16);
        if (maf != null && !maf.isEmpty()) {
            double[] m = stats(maf);
            double low = Math.min(10.0, Math.max(0.5, round(m[2] * 0.7, 0.1)));
            values.put("mafLow", low);
            values.put("mafHigh", Math.min(50.0, Math.max(low + 1.0, round(m[3] * 1.3, 0.1))));
        }
        double trim = 0.0;
        for (int pid : new int[]{6, 7}) {
            List t = (List) samples.get(pid);
            if (t != null && !t.isEmpty()) {
                double[] s = stats(t);
                trim = Math.max(trim, Math.max(Math.abs(s[2]), Math.abs(s[3])));
            }
        }
        if (trim > 0.0) {
            values.put("trimOkay", Math.min(40.0, Math.max(5.0, Math.ceil(trim + 5.0))));
        }
        for (Object e : samples.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            int pid = ((Number) entry.getKey()).intValue();
            List list = (List) entry.getValue();
            if (pid < 4096 || list.isEmpty()) {
                continue;
            }
            double[] s = stats(list);
            double margin = Math.max((s[3] - s[2]) * 0.2, Math.abs(s[0]) * 0.05 + 0.1);
            custom.put(pid, new Pair(s[2] - margin, s[3] + margin));
        }
        if (custom.isEmpty() && values.size() <= 4) {
            warnings.add(english ? "Only idle speed was measured"
                    : "\u062a\u0645 \u0642\u064a\u0627\u0633 \u0633\u0631\u0639\u0629 \u0627\u0644\u062e\u0645\u0648\u0644 \u0641\u0642\u0637");
        }
        return new Proposal(values, custom, warnings, null);
    }
}
