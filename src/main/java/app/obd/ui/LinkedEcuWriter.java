package app.obd.ui;

import android.content.Context;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Profile update run when the car reports its control units (kind 0). A dashboard gauge or home
 * tile tied to a unit that no longer answers is moved to a reported unit that supports its PID,
 * the chosen unit first; gauges without a unit of their own follow the chosen unit and stay as
 * they are.
 */
public final class LinkedEcuWriter implements u1.l_2 {
    public final int kind;
    public final Object ecus;
    public final Context context;
    public final String preferredEcu;

    public LinkedEcuWriter(Object ecus, Context context, String preferredEcu, int kind) {
        this.kind = kind;
        this.ecus = ecus;
        this.context = context;
        this.preferredEcu = preferredEcu;
    }

    @Override
    public final Object b(Object obj) {
        try {
            return write((JSONObject) obj);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private Object write(JSONObject profile) throws org.json.JSONException {
        Map supported = (Map) this.ecus;
        JSONArray dashboards = profile.optJSONArray("dashboards");
        if (dashboards != null) {
            for (int i = 0; i < dashboards.length(); i++) {
                JSONObject page = dashboards.optJSONObject(i);
                JSONArray gauges = page != null ? page.optJSONArray("gauges") : null;
                relink(gauges, supported);
            }
        }
        relink(profile.optJSONArray("homeTiles"), supported);
        profile.put("preferredEcu", this.preferredEcu);
        return Unit.INSTANCE;
    }

    private void relink(JSONArray gauges, Map supported) throws org.json.JSONException {
        if (gauges == null) {
            return;
        }
        for (int i = 0; i < gauges.length(); i++) {
            JSONObject gauge = gauges.optJSONObject(i);
            if (gauge == null) {
                continue;
            }
            String ecu = gauge.optString("ecu");
            if (ecu.isEmpty() || supported.containsKey(ecu)) {
                continue;
            }
            int pid = gauge.optInt("pid");
            String target = null;
            Set preferred = (Set) supported.get(this.preferredEcu);
            if (preferred != null && preferred.contains(pid)) {
                target = this.preferredEcu;
            } else {
                for (Object entry : supported.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    if (((Set) e.getValue()).contains(pid)) {
                        target = (String) e.getKey();
                        break;
                    }
                }
            }
            if (target != null) {
                gauge.put("ecu", target);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
