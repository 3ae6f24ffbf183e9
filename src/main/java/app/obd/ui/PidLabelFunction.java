/*
 * Turns a PID into a display line for one report section. It holds the report context captured at
 * construction so that b can serve as a one-argument function.
 */
package app.obd.ui;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public final class PidLabelFunction implements u1.l_2 {
    public final ReportSection section;
    public final Map values;
    public final JSONObject primaryData;
    public final Context context;
    public final String label;
    public final boolean primaryFlag;
    public final JSONObject secondaryData;
    public final boolean secondaryFlag;
    public final long timestamp;

    public PidLabelFunction(ReportSection section, Map values, JSONObject primaryData, Context context, String label, boolean primaryFlag, JSONObject secondaryData, boolean secondaryFlag, long timestamp) {
        this.section = section;
        this.values = values;
        this.primaryData = primaryData;
        this.context = context;
        this.label = label;
        this.primaryFlag = primaryFlag;
        this.secondaryData = secondaryData;
        this.secondaryFlag = secondaryFlag;
        this.timestamp = timestamp;
    }

    @Override
    public final Object b(Object obj) {
        // The argument must be a non-null Integer, or the cast or unboxing throws.
        int pid = (Integer) obj;
        // The capabilities section shows "PID ", the hex code, a bullet and the description. Every
        // other section defers to AssistantHelper.describeReading with all captured values and the
        // pid.
        if (section.key.equals("capabilities")) {
            StringBuilder sb = new StringBuilder("PID ");
            String strHexCode = SensorTable.hexCode(pid);
            String strDescribe = SensorTable.describe(pid);
            sb.append(strHexCode);
            sb.append(" • ");
            sb.append(strDescribe);
            return sb.toString();
        }
        return AssistantHelper.describeReading(values, primaryData, context, label, primaryFlag, secondaryData, secondaryFlag, timestamp, pid);
    }
}
