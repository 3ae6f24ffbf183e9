/*
 * Saves the limits editor. It starts from the profile's healthLimits, falling back to a copy
 * parsed from the healthLimits preference or to an empty object. It writes each numeric field into
 * that object and stores per-vehicle custom bounds under customBounds. An unparseable field stops
 * the save before anything is persisted, shows a message, and leaves the dialog open. Otherwise
 * the result goes into the profile and is mirrored into preferences together with the whole
 * vehicleProfiles list. Then saveState runs, the dialog closes and the gauges are redrawn.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import com.meldarel.obd.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;
import org.json.JSONObject;

// Persist health limits from the editor dialog back to the active vehicle profile.
public final class HealthLimitsSaver implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Maps each limit key to its EditText, in insertion order. When both customMin and customMax
     * are present, they feed the per-vehicle bounds instead of top-level keys.
     */
    public final LinkedHashMap inputs;
    /**
     * The key under customBounds, written as its decimal string.
     */
    public final int vehicleKey;
    public final AlertDialog dialog;
    /**
     * Appended to the success message.
     */
    public final String label;

    public HealthLimitsSaver(int key, AlertDialog dlg, MainActivity host, String label, LinkedHashMap fields) {
        this.vehicleKey = key;
        this.dialog = dlg;
        this.activity = host;
        this.inputs = fields;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        try {
            List companion = MainActivity.PRIMARY_PIDS;
            MainActivity host = activity;
            JSONObject profile = host.getActiveProfile();
            JSONObject limits = profile.optJSONObject("healthLimits");
            if (limits == null) {
                // A stored string that fails to parse is swallowed and treated as empty.
                String raw = host.getPrefs().getString("healthLimits", null);
                JSONObject parsed;
                if (raw != null) {
                    try {
                        parsed = new JSONObject(raw);
                    } catch (Exception ignored) {
                        parsed = null;
                    }
                    limits = parsed != null ? parsed : new JSONObject();
                } else {
                    limits = new JSONObject();
                }
            }

            for (Object o : inputs.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                String key = (String) entry.getKey();
                EditText field = (EditText) entry.getValue();
                String raw = MainActivity.normalizeNumber(field.getText().toString());

                Double number = StringsKt.toDoubleOrNull(raw);
                // Fields are checked in map order and the first failure returns. Keys already put
                // into limits before that point remain set in that object.
                if (number == null) {
                    host.showMessageDialog("\u0627\u0643\u062a\u0628 \u0623\u0631\u0642\u0627\u0645\u064b\u0627 \u0635\u062d\u064a\u062d\u0629");
                    return;
                }
                // customMin and customMax must still parse here, but they are not written as plain
                // keys.
                if (!Intrinsics.areEqual(key, "customMin") && !Intrinsics.areEqual(key, "customMax")) {
                    limits.put(key, number.doubleValue());
                }
            }

            if (inputs.containsKey("customMin") && inputs.containsKey("customMax")) {
                Object cminField = inputs.get("customMin");
                Intrinsics.checkNotNull(cminField);
                Double cminVal = StringsKt.toDoubleOrNull(MainActivity.normalizeNumber(((EditText) cminField).getText().toString()));
                // The defaults 0 and 100 apply only if parsing fails here. For example, min 10 and
                // max 90 with vehicleKey 5 store customBounds["5"] as min 10 and max 90, replacing
                // earlier bounds for 5 and keeping other keys.
                double min = cminVal != null ? cminVal.doubleValue() : 0.0;

                Object cmaxField = inputs.get("customMax");
                Intrinsics.checkNotNull(cmaxField);
                Double cmaxVal = StringsKt.toDoubleOrNull(MainActivity.normalizeNumber(((EditText) cmaxField).getText().toString()));
                double max = cmaxVal != null ? cmaxVal.doubleValue() : 100.0;

                JSONObject topBounds = limits.optJSONObject("customBounds");
                if (topBounds == null) topBounds = new JSONObject();
                topBounds.put(String.valueOf(vehicleKey), new JSONObject().put("min", min).put("max", max));
                limits.put("customBounds", topBounds);
            }

            profile.put("healthLimits", limits);
            // Limits are stored both in the profile and as a standalone preference string. The
            // string is the fallback read above when a profile has no healthLimits.
            host.getPrefs().edit()
            .putString("healthLimits", limits.toString())
            .putString("vehicleProfiles", host.vehicleProfiles.toString())
            .apply();
            host.saveState();

            // The dialog closes only once every step above has succeeded.
            dialog.dismiss();
            host.refreshGaugeViews();
            host.showMessageDialog("\u062a\u0645 \u062d\u0641\u0638 \u0645\u0631\u0627\u062c\u0639 " + label);
        } catch (Throwable thrown) {
            // The original throwable propagates as it is, without wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the JVM throws the original object unchanged.
        throw (T) thrown;
    }
}
