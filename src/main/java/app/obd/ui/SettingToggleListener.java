/*
 * One switch listener serving three uses, chosen by kind. Fields are typed Object and are cast
 * only when the switch changes, so arguments that do not match the kind fail with
 * ClassCastException at toggle time, not at construction. Kind 0 edits a shared selection set and
 * saves it into the settings, kind 1 writes a boolean preference and runs an optional callback,
 * and any other kind saves a tool's enabled flag.
 */
package app.obd.ui;

import android.widget.CompoundButton;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.VehicleToolsActivity;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import callbacks.Transform;

/** Switch listener: 0 = performance selection, 1 = boolean preference, other = vehicle tool toggle. */
public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;
    public final Object subject;
    public final Object extra;

    /**
     * Always kind 1: subject is the preference key, and extra may be null, in which case only the
     * preference is written.
     */
    public SettingToggleListener(MainActivity owner, String subject, Transform extra) {
        kind = 1;
        this.owner = owner;
        this.subject = subject;
        this.extra = extra;
    }

    /**
     * Arguments come as subject, extra, owner, kind. For kind 0, subject is the selection set,
     * extra a PerformanceSpec and owner a MainActivity. For any other kind, subject is the
     * tool config, extra a VehicleToolsActivity and owner the tool key.
     */
    public SettingToggleListener(Object subject, Object extra, Object owner, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.extra = extra;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        try {
            Object owner = this.owner;
            Object extra = this.extra;
            Object subject = this.subject;
            switch (kind) {
                case 0: {
                    // Changes the caller's set in place, so the set that was passed in keeps
                    // holding the current selection.
                    Set<PerformanceSpec> selected = (Set<PerformanceSpec>) subject;
                    PerformanceSpec selection = (PerformanceSpec) extra;
                    if (z) {
                        selected.add(selection);
                    } else {
                        selected.remove(selection);
                    }
                    MainActivity m = (MainActivity) owner;
                    JSONObject settings = m.getSettings();
                    // Rebuilds the whole array from the set on every toggle, so the saved list
                    // always matches the set; its order follows the set's iteration order.
                    JSONArray array = new JSONArray();
                    for (PerformanceSpec s : selected) {
                        array.put(new JSONObject().put("mode", s.mode).put("from", s.from).put("to", s.to));
                    }
                    settings.put("performanceSelected", array);
                    m.saveSettings();
                    return;
                }
                case 1: {
                    ((MainActivity) owner).getPrefs().edit().putBoolean((String) subject, z).apply();
                    // The callback receives the new checked state after the preference write has
                    // been queued.
                    Transform step = (Transform) extra;
                    if (step != null) {
                        step.apply(z);
                    }
                    return;
                }
                default: {
                    // Edits the given config object in place before saving it under the tool key
                    // held in owner.
                    JSONObject config = (JSONObject) subject;
                    config.put("enabled", z);
                    ((VehicleToolsActivity) extra).saveRenewal((String) owner, config);
                    return;
                }
            }
        } catch (Throwable t) {
            // Any failure, including a JSONException from put, is rethrown without being wrapped.
            throw rethrow(t);
        }
    }

    // Rethrows checked exceptions unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
