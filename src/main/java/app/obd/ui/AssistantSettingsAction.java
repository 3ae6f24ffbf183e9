/*
 * Carries out one assistant-settings action for an AssistantSettingsActivity, chosen by actionId
 * when execute() runs. The enable path checks the subscription, the owner id, the bot config and
 * the selected vehicle. It then stops the assistant, commits a new record to the assistant
 * preferences and posts BackgroundTask2 half a second later. Other paths open the bot connect
 * dialog, stop the assistant and rebuild the UI, move the stored update offset past a pending
 * update, or ask before disconnecting. Every path returns Unit.INSTANCE.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import app.core.TelegramBotLinker;
import app.formatter.HashUtils;
import app.functions.ActionTask;
import kotlin.Pair;
import kotlin.Unit;
import app.templates.MessageFormatter;
import text.StringUtils;
import app.update.BackgroundTask2;

import com.meldarel.obd.AssistantSettingsActivity;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class AssistantSettingsAction implements ActionTask {
    public final int actionId;
    public final AssistantSettingsActivity activity;

    public AssistantSettingsAction(AssistantSettingsActivity assistantSettingsActivity, int i) {
        this.actionId = i;
        this.activity = assistantSettingsActivity;
    }

    @Override // app.functions.ActionTask
    public final Object execute() {
        switch (this.actionId) {
            case 0:
                int i = AssistantSettingsActivity.defaultFlag;
                AssistantSettingsActivity assistantSettingsActivity = this.activity;
                // BranchLambda receives the activity and serves as the callback for the connect
                // dialog.
                TelegramBotLinker.showConnectDialog(assistantSettingsActivity, new BranchLambda(0, assistantSettingsActivity));
                return Unit.INSTANCE;
            case 1:
                AssistantSettingsActivity assistantSettingsActivity2 = this.activity;
                int i2 = AssistantSettingsActivity.defaultFlag;
                // Without an active subscription the activity is closed and no setting is read or
                // written.
                if (!SubscriptionManager.isActive()) {
                    assistantSettingsActivity2.finish();
                    return Unit.INSTANCE;
                }
                EditText view = assistantSettingsActivity2.ownerInput;
                String obj = StringUtils.trim(view.getText().toString()).toString();
                // The owner id must be 3 to 19 digits with no leading zero. For example
                // "123456789" passes, while "0123" and "12" fail and only show a toast.
                if (!HashUtils.matches("[1-9][0-9]{2,18}", "compile(...)", obj)) {
                    Toast.makeText(assistantSettingsActivity2, AssistantSettingsActivity.str("\u0623\u0644\u063a\u0650 \u0627\u0644\u0631\u0628\u0637 \u0648\u0623\u0639\u062f\u0647 \u0628\u062d\u0633\u0627\u0628 \u062e\u0627\u0635 \u0645\u0646 \u0627\u0644\u0631\u0628\u0637 \u0627\u0644\u0645\u0648\u062c\u0647", "Disconnect and use guided setup to pair a private account"), 1).show();
                    return Unit.INSTANCE;
                }
                AssistantHelper assistantHelper = AssistantHelper.secondary;
                // A missing bot config or an empty vehicle list stops here with a toast, before
                // anything is stopped or saved.
                if (assistantHelper.loadTelegramConfig(assistantSettingsActivity2) == null || ((List) assistantSettingsActivity2.vehicleIds).isEmpty()) {
                    Toast.makeText(assistantSettingsActivity2, AssistantSettingsActivity.str("\u0623\u0643\u0645\u0644 \u0631\u0628\u0637 \u0627\u0644\u0628\u0648\u062a \u0648\u0627\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u0623\u0648\u0644\u064b\u0627", "Configure a bot and vehicle first"), 1).show();
                    return Unit.INSTANCE;
                }
                List list = (List) assistantSettingsActivity2.vehicleIds;
                AdapterView view2 = assistantSettingsActivity2.vehicleSpinner;
                // The spinner position is used directly as an index into vehicleIds, so it must
                // lie within that list or get() throws.
                String str = (String) list.get(view2.getSelectedItemPosition());
                CompoundButton view3 = assistantSettingsActivity2.locationCheck;
                boolean isChecked = view3.isChecked();
                CompoundButton view4 = assistantSettingsActivity2.bootCheck;
                boolean isChecked2 = view4.isChecked();
                // The owner id is checked again with a compiled pattern, together with the vehicle
                // profile below. These checks throw instead of showing a toast, and nothing here
                // catches the exceptions.
                Pattern compile = Pattern.compile("[1-9][0-9]{2,18}");
                if (!compile.matcher(obj).matches()) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                if (Prefs.getVehicleProfile(assistantSettingsActivity2, str) == null) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                // The config is loaded a second time. If it became null after the first check,
                // this throws IllegalStateException.
                Pair loadTelegramConfig = assistantHelper.loadTelegramConfig(assistantSettingsActivity2);
                if (loadTelegramConfig == null) {
                    throw new IllegalStateException("Telegram not configured");
                }
                // The first element of the pair is hashed with the owner id to make the stored
                // "binding".
                String str2 = (String) loadTelegramConfig.getFirst();
                // The assistant is stopped before its preferences are rewritten.
                AssistantHelper.stopAssistant(assistantSettingsActivity2);
                // Settings are committed synchronously; on failure the assistant stays disabled.
                if (!AssistantHelper.openAssistantPrefs(assistantSettingsActivity2).edit().putString("owner", obj).putString("car", str).putString("binding", AssistantHelper.hashToken(str2, obj)).putBoolean("locations", isChecked).putBoolean("boot", isChecked2).putBoolean("enabled", true).putString("epoch", UUID.randomUUID().toString()).putLong("enabledAt", System.currentTimeMillis()).putString("status", Localizer.translationEnabled ? "Starting assistant" : "\u062c\u0627\u0631\u064a \u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u0645\u0633\u0627\u0639\u062f").remove("pending").commit()) {
                    // This write uses apply, so its result is not checked, and the method returns
                    // after the toast.
                    AssistantHelper.openAssistantPrefs(assistantSettingsActivity2).edit().putBoolean("enabled", false).apply();
                    Toast.makeText(assistantSettingsActivity2, AssistantSettingsActivity.str("\u062a\u0639\u0630\u0631 \u062d\u0641\u0638 \u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a\u061b \u0631\u0627\u062c\u0639 \u0627\u0644\u0645\u0633\u0627\u062d\u0629 \u0627\u0644\u0645\u062a\u0627\u062d\u0629 \u0648\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649", "Could not save settings; check free storage and retry"), 1).show();
                    return Unit.INSTANCE;
                }
                // This is reached only after commit returned true. BackgroundTask2 with id 9 runs
                // on the main looper 500 ms later, after the snapshot is saved and the toast is
                // shown.
                new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask2(assistantSettingsActivity2, 9), 500L);
                AssistantHelper.saveSnapshot(assistantSettingsActivity2, true);
                Toast.makeText(assistantSettingsActivity2, AssistantSettingsActivity.str("\u0623\u0631\u0633\u0644 \u0633\u0624\u0627\u0644\u064b\u0627 \u062c\u062f\u064a\u062f\u064b\u0627 \u0641\u064a \u0645\u062d\u0627\u062f\u062b\u062a\u0643 \u0627\u0644\u062e\u0627\u0635\u0629 \u0645\u0639 \u0627\u0644\u0628\u0648\u062a", "Send a new private text question to your bot"), 1).show();
                return Unit.INSTANCE;
            case 2:
                int i3 = AssistantSettingsActivity.defaultFlag;
                AssistantSettingsActivity assistantSettingsActivity3 = this.activity;
                AssistantHelper.stopAssistant(assistantSettingsActivity3);
                // The UI is rebuilt after the stop so it reflects the stopped state.
                assistantSettingsActivity3.buildUi();
                return Unit.INSTANCE;
            case 3:
                int i4 = AssistantSettingsActivity.defaultFlag;
                AssistantSettingsActivity assistantSettingsActivity4 = this.activity;
                SharedPreferences sharedPreferences = assistantSettingsActivity4.getSharedPreferences("telegram-assistant", 0);
                // The offset key is "offset-" followed by the stored binding, or by "" when none
                // is stored.
                String stringBuilder = MessageFormatter.format("offset-", sharedPreferences.getString("binding", "")).toString();
                JSONObject jSONObject;
                try {
                    String string = sharedPreferences.getString("pending", "{}");
                    if (string == null) {
                        string = "{}";
                    }
                    jSONObject = new JSONObject(string);
                } catch (Exception unused) {
                    jSONObject = new JSONObject();
                }
                // Skip the pending update by moving the stored offset past it.
                sharedPreferences.edit().putLong(stringBuilder, Math.max(sharedPreferences.getLong(stringBuilder, 0L), jSONObject.optLong("update", -1L) + 1)).putLong("enabledAt", System.currentTimeMillis()).remove("pending").apply();
                return Unit.INSTANCE;
            default:
                int i5 = AssistantSettingsActivity.defaultFlag;
                AssistantSettingsActivity assistantSettingsActivity5 = this.activity;
                // Disconnect hands the activity to DialogConfirmListener with id 0. Cancel has no
                // listener and only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(assistantSettingsActivity5).setMessage(AssistantSettingsActivity.str("\u0625\u064a\u0642\u0627\u0641 \u0627\u0644\u0645\u0633\u0627\u0639\u062f \u0648\u0627\u0644\u062a\u0642\u0627\u0631\u064a\u0631 \u0648\u062d\u0630\u0641 \u0627\u0644\u0631\u0628\u0637 \u0645\u0646 \u0647\u0630\u0627 \u0627\u0644\u062c\u0647\u0627\u0632\u061f", "Stop assistant and reports and remove this device connection?")).setPositiveButton(AssistantSettingsActivity.str("\u0625\u0644\u063a\u0627\u0621 \u0627\u0644\u0631\u0628\u0637", "Disconnect"), new DialogConfirmListener(0, assistantSettingsActivity5)).setNegativeButton(AssistantSettingsActivity.str("\u0625\u0644\u063a\u0627\u0621", "Cancel"), (DialogInterface.OnClickListener) null);
                builder.show();
                return Unit.INSTANCE;
        }
    }
}
