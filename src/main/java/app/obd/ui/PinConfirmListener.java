/*
 * Handles the confirm button of a PIN dialog. It checks that both entries match, asks
 * PinHasher.changePin for a new lockout record, and on success saves that record in the workshop
 * preferences before opening the workshop.
 */
package app.obd.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.core.PinHasher;
import app.core.WorkshopPinStore;

import com.meldarel.obd.MainActivity;

import java.util.List;

public final class PinConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText pinField;
    public final EditText confirmField;
    public final boolean english;
    public final u1.a_2 onSaved;

    public PinConfirmListener(MainActivity activity, EditText pinField, EditText confirmField, boolean english, u1.a_2 onSaved) {
        this.activity = activity;
        this.pinField = pinField;
        this.confirmField = confirmField;
        this.english = english;
        this.onSaved = onSaved;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        List pids = MainActivity.PRIMARY_PIDS;
        // Both entries go through normalizePin, so they are compared in normalized form.
        String pin = MainActivity.normalizePin(this.pinField.getText().toString());
        LockoutState record;
        // Both entries must match before the PIN rules are checked
        if (pin.equals(MainActivity.normalizePin(this.confirmField.getText().toString()))) {
            // changePin gets the stored state, the fixed "2486" and the new PIN; a null result
            // counts as rejection.
            record = PinHasher.changePin(WorkshopPinStore.loadPinState(this.activity), "2486", pin);
        } else {
            record = null;
        }
        // A mismatch and a rejection show the same message, with english choosing its language.
        if (record == null) {
            this.activity.showMessage(this.english ? "The two entries differ, or the PIN is not 6\u20138 digits (not 2486, not one digit repeated)."
                    : "\u0627\u0644\u0631\u0642\u0645\u0627\u0646 \u063a\u064a\u0631 \u0645\u062a\u0637\u0627\u0628\u0642\u064a\u0646\u060c \u0623\u0648 \u0627\u0644\u0631\u0642\u0645 \u0644\u064a\u0633 \u0645\u0646 6 \u0625\u0644\u0649 8 \u0623\u0631\u0642\u0627\u0645 (\u0648\u0644\u0627 \u064a\u0643\u0648\u0646 2486 \u0648\u0644\u0627 \u0631\u0642\u0645\u064b\u0627 \u0648\u0627\u062d\u062f\u064b\u0627 \u0645\u0643\u0631\u0631\u064b\u0627).");
        } else {
            // The hash, failure count, lock time and lockout count are written in one apply, so
            // they are saved together in the background; then onSaved is handed to openWorkshop.
            this.activity.getSharedPreferences("workshop", 0).edit().putString("pinHash", record.hash).putInt("failures", record.failures)
                    .putLong("lockedUntil", record.lockedUntil).putInt("lockouts", record.lockouts).apply();
            this.activity.openWorkshop(this.onSaved);
        }
    }
}
