package app.obd.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.meldarel.obd.SubscribeActivity;


import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/**
 * Runs once an order send finishes. On success it records the send time and receipt markers,
 * clears the draft and confirms. On failure it only shows a toast.
 */
public final class SubscribeOrderTask implements Runnable {

    public final SubscribeActivity activity;

    public final Exception error;

    public final SharedPreferences prefs;

    public final ArrayList timestamps;

    public final long now;

    public SubscribeOrderTask(SubscribeActivity activity, Exception exception, SharedPreferences sharedpreferences, ArrayList list, long l) {
        this.activity = activity;
        this.error = exception;
        this.prefs = sharedpreferences;
        this.timestamps = list;
        this.now = l;
    }

    @Override
    public final void run() {
        SubscribeActivity activity = this.activity;
        Exception exception = this.error;
        SharedPreferences sharedpreferences = this.prefs;
        ArrayList list = this.timestamps;
        long l = this.now;
        // Cleared before either branch, so the rebuild at the end never shows the send as still
        // running.
        activity.sending = false;
        if (exception == null) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            ArrayList recent = new ArrayList<>();
            for (Object obj : list) {
                // Worked example: now 10,000,000 and a stored 7,000,000 gives age 3,000,000 ms (50
                // minutes), so it is kept. A timestamp later than now gives a negative age and is
                // dropped.
                long age = l - ((Number) obj).longValue();
                // keep only timestamps from the last hour
                if (0L <= age && age < 3600000L) {
                    recent.add(obj);
                }
            }
            editor.putString("orderMailSent", CollectionsKt.joinToString(CollectionsKt.plus(recent, l), ",", "", "", -1, "...", null)).apply();
            String hash = activity.receiptHash();
            // With no hash this entry stays null, and likewise below with no receipt key or
            // fingerprint.
            String hashEntry = hash != null ? "h:".concat(hash) : null;
            String receiptKey = activity.receiptKey;
            String fingerprint;
            String receiptEntry;
            if (receiptKey != null && (fingerprint = PaymentReceiptParser.findLongestAccountNumber(receiptKey)) != null) {
                receiptEntry = "r:".concat(fingerprint);
            } else {
                receiptEntry = null;
            }
            ArrayList entries = j1.i_2.h(new String[] {hashEntry, receiptEntry});
            SharedPreferences.Editor receiptsEditor = VehicleProfiles.getPrefs(activity).edit();
            // Reads the stored set afresh so entries written by earlier orders are carried into
            // the new set.
            Set<String> usedReceipts = VehicleProfiles.getPrefs(activity).getStringSet("usedReceipts", null);
            receiptsEditor.putStringSet("usedReceipts",
                    CollectionsKt.toSet(CollectionsKt.takeLast(CollectionsKt.toList(SetsKt.plus(usedReceipts == null ? j1.t_2.a : usedReceipts, entries)), 200)))
                    .apply();
            // Receipt, note, number, cached photo and draft are cleared only on success, so a
            // failed send keeps the user's input for another try.
            activity.receiptBytes = null;
            activity.receiptKey = null;
            activity.note = "";
            activity.mobileNumber = "";
            new File(activity.getCacheDir(), "order-receipt.jpg").delete();
            activity.getSharedPreferences("order-draft", 0).edit().clear().apply();
            // The task can run after the screen has closed, and a dialog needs a live activity.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                new AlertDialog.Builder(activity).setTitle(SubscribeActivity.pickLocalized("\u0623\u064f\u0631\u0633\u0644 \u0627\u0644\u0637\u0644\u0628 \u2713", "Order sent \u2713")).setMessage(SubscribeActivity.pickLocalized("\u0648\u0635\u0644\u0646\u0627 \u0637\u0644\u0628\u0643 \u0648\u0635\u0648\u0631\u0629 \u0627\u0644\u062a\u062d\u0648\u064a\u0644. \u0633\u0646\u0631\u0627\u062c\u0639 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0648\u0646\u0641\u0639\u0651\u0644 \u0627\u0634\u062a\u0631\u0627\u0643\u0643\u060c \u0648\u0633\u064a\u0639\u0648\u062f \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0625\u0644\u0649 \u0627\u0644\u0639\u0645\u0644 \u062a\u0644\u0642\u0627\u0626\u064a\u064b\u0627\u060c \u0623\u0648 \u0627\u0636\u063a\u0637 \u00ab\u062a\u062d\u062f\u064a\u062b \u062d\u0627\u0644\u0629 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643\u00bb \u0628\u0639\u062f \u0642\u0644\u064a\u0644.", "We received your order and transfer photo. We will check the payment and activate your subscription; the app resumes by itself, or tap Refresh subscription status later.")).setPositiveButton(SubscribeActivity.pickLocalized("\u062d\u0633\u0646\u064b\u0627", "OK"), null).show();
            }
        } else {
            Toast.makeText(activity, ErrorMessages.userMessage("تعذر إرسال الطلب", "Couldn't send the order", exception), 1).show();
        }
        // Runs on both outcomes, so the screen reflects the cleared sending flag either way.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.rebuildScreen();
        }
    }
}
