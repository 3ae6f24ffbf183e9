/*
 * Dialog button handler whose kind picks the action: kind 0 wipes stored app data for an
 * AssistantSettingsActivity and rebuilds its screen, and any other kind runs a stored Function0.
 */
package app.obd.ui;

import android.content.DialogInterface;

import app.core.AppDataWiper;

import com.meldarel.obd.AssistantSettingsActivity;
import com.meldarel.obd.MainActivity;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogConfirmListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // target must match kind, because each branch casts it; a mismatch throws
        // ClassCastException when the button is pressed.
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                int i2 = AssistantSettingsActivity.defaultFlag;
                AssistantSettingsActivity assistantSettingsActivity = (AssistantSettingsActivity) obj;
                AppDataWiper.wipeStoredData(assistantSettingsActivity);
                // buildUi comes after the wipe, so the screen is rebuilt once the data is gone.
                assistantSettingsActivity.buildUi();
                break;
            default:
                List list = MainActivity.PRIMARY_PIDS;
                ((Function0) obj).invoke();
                break;
        }

    }

}
