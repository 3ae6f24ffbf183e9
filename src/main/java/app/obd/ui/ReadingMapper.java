/*
 * Holds every argument of AssistantHelper.describeReading except the PID, so describeReading can
 * be called once for each element of a collection of PIDs or of a map keyed by PID.
 */
package app.obd.ui;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public final class ReadingMapper implements u1.l_2 {
    public final int kind;
    public final Map values;
    public final JSONObject json;
    public final Context context;
    public final String text;
    public final boolean flag;
    public final JSONObject extraJson;
    public final boolean extraFlag;
    public final long time;

    public ReadingMapper(Map values, JSONObject json, Context context, String text, boolean flag, JSONObject extraJson, boolean extraFlag, long time, int kind) {
        this.kind = kind;
        this.values = values;
        this.json = json;
        this.context = context;
        this.text = text;
        this.flag = flag;
        this.extraJson = extraJson;
        this.extraFlag = extraFlag;
        this.time = time;
    }

    // kind 0 maps a PID, any other kind maps a map entry keyed by PID
    @Override
    public final Object b(Object obj) {
        // Example: with kind 1, an entry 12 → x yields describeReading(..., 12), and the entry's
        // value is not used. kind 0 needs each element to be an Integer.
        switch (this.kind) {
            case 0:
                return AssistantHelper.describeReading(this.values, this.json, this.context, this.text, this.flag, this.extraJson, this.extraFlag, this.time, ((Integer) obj).intValue());
            default: {
                Map.Entry entry = (Map.Entry) obj;
                return AssistantHelper.describeReading(this.values, this.json, this.context, this.text, this.flag, this.extraJson, this.extraFlag, this.time, ((Number) entry.getKey()).intValue());
            }
        }
    }
}
