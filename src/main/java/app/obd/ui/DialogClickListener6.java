/*
 * Handles the click on four different dialogs, picked by the mode field: 0 opens a follow-up menu
 * for a diagnostic DID, 1 saves a gauge's title and height, 2 submits a password-recovery request,
 * and any other mode stores a reminder lead time. Two constructors fix the mode (1 and 3), and the
 * generic one takes it as an argument. The four Object fields are cast back to the types each
 * branch expects, so a listener must be built with arguments that match its mode, or onClick fails
 * with a ClassCastException.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.PasswordRecoveryActivity;
import com.meldarel.obd.VehicleToolsActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.InputValidation;
import kotlin.jvm.internal.Intrinsics;
import Strings.Concat;
import text.StringUtils;

public final class DialogClickListener6 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Any value other than 0, 1 or 2 falls to the default reminder
     * branch, and that is where the JSONObject constructor's 3 goes.
     */
    public final int mode;
    public final Object data;
    public final Object input;
    public final Object view;
    public final Object context;

    public DialogClickListener6(GaugeConfig data, EditText input, SeekBar view, MainActivity context) {
        this.mode = 1;
        this.data = data;
        this.input = input;
        this.view = view;
        this.context = context;
    }

    /**
     * Generic form used for modes 0 and 2. For 0 it takes the activity, CodingResult, explanation
     * text and DiagItem. For 2 it takes the activity, code field, password field and submit
     * button.
     */
    public DialogClickListener6(Activity context, Object data, Object input, Object view, int mode) {
        this.mode = mode;
        this.context = context;
        this.data = data;
        this.input = input;
        this.view = view;
    }

    public DialogClickListener6(JSONObject context, int[] data, VehicleToolsActivity view, String input) {
        this.mode = 3;
        this.context = context;
        this.data = data;
        this.view = view;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) context;
                CodingResult selected = (CodingResult) data;
                String explanation = (String) input;
                DiagItem item = (DiagItem) view;
                List projected = MainActivity.PRIMARY_PIDS;
                activity.getClass();
                boolean en = Translator.translationEnabled;
                // The title shows the DID as four hex digits plus its bytes, each wrapped in
                // Unicode left-to-right isolate marks so the hex stays readable inside Arabic
                // text; did 0x1A gives 001A. DidDialogClickListener handles the chosen list item.
                new AlertDialog.Builder(activity)
                        .setTitle((CharSequence) ("DID " + Concat.concat("\u2066",
                                String.format(Locale.US, "%04X", Arrays.copyOf(new Object[]{Integer.valueOf(item.did)}, 1)),
                                "\u2069") + " \u2022 " + Concat.concat("\u2066", VehicleInfo.toHexString(item.bytes), "\u2069")))
                        .setItems((CharSequence[]) new String[]{en ? "Switch settings on / off (bits)" : "تشغيل / إيقاف الإعدادات (البتات)",
                                en ? "Type the value (hex)" : "كتابة القيمة (سداسي)"}, (DialogInterface.OnClickListener) new DidDialogClickListener(activity, selected.header, explanation, item.did, item.bytes))
                        .setNegativeButton(en ? "Cancel" : "إلغاء", (DialogInterface.OnClickListener) null)
                        .show();
                return;
            case 1:
                List projectedB = MainActivity.PRIMARY_PIDS;
                // The title is trimmed and cut to at most 32 characters. A blank result is stored
                // as null rather than as an empty string.
                String typedTitle = StringsKt.take(StringUtils.trim(((EditText) input).getText().toString()).toString(), 32);
                String cleaned = !StringsKt.isBlank(typedTitle) ? typedTitle : null;
                GaugeConfig config = (GaugeConfig) data;
                config.title = cleaned;
                // The seek bar value is offset by 180, so progress 40 stores a height of 220 dp.
                // Saving before rendering keeps the redrawn page in step with the stored state.
                config.heightDp = ((SeekBar) view).getProgress() + 180;
                MainActivity host = (MainActivity) context;
                host.saveState();
                host.renderPage();
                return;
            case 2:
                PasswordRecoveryActivity activity2 = (PasswordRecoveryActivity) context;
                EditText editText = activity2.user;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("user");
                    throw null;
                }
                String userInput = InputValidation.stripInvisibleChars(editText.getText().toString());
                String trimmed = StringUtils.trim(((EditText) data).getText().toString()).toString();
                String password = ((EditText) input).getText().toString();
                // The request starts only when the username and password pass validation and the
                // trimmed code is non-empty. It runs on a new thread, off the UI thread. Any
                // failed check falls through to the status message below.
                if (InputValidation.isValidUsername(userInput) && InputValidation.isValidPassword(password)) {
                    String code = trimmed;
                    if (code.length() != 0) {
                        new Thread(new UiTask((Button) view, activity2, userInput, code, password)).start();
                        return;
                    }
                }
                String checkInput = "راجع اسم المستخدم والرمز وكلمة المرور";
                TextView textView = activity2.status;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }
                textView.setText(PasswordRecoveryActivity.localized(checkInput, "Check username, code and password"));
                return;
            default:
                int level = VehicleToolsActivity.DEFAULT_KIND;
                JSONObject entry = (JSONObject) context;
                // which is the index of the tapped list item, so data must hold one lead value per
                // item in the same order; a tap on the second item stores data[1].
                int days = ((int[]) data)[which];
                // JSONObject.put declares JSONException, so it is rethrown unchecked and onClick
                // keeps its signature.
                try {
                    entry.put("lead", days);
                } catch (JSONException ex) {
                    throw sneakyThrow(ex);
                }
                VehicleToolsActivity host2 = (VehicleToolsActivity) view;
                try {
                    host2.saveRenewal((String) input, entry);
                } catch (JSONException ex) {
                    throw sneakyThrow(ex);
                }
                // Rebuilds the screen after saving so the new lead value appears.
                host2.buildContent();
                return;
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
