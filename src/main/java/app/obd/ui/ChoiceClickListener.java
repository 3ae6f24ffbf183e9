/*
 * Dialog click handler with two behaviors, chosen by which constructor built it: kind 0 shares a
 * text report through the system chooser, and kind 1 saves the picked voice for a label and plays
 * a sample. Both read the activity and label captured at construction. options holds report lines
 * for kind 0 and voice ids for kind 1.
 */
package app.obd.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;

import app.collections.CollectionUtils2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final String label;
    public final ArrayList options;

    /**
     * The argument order selects the behavior: (activity, label, options) gives kind 0, the share
     * action.
     */
    public ChoiceClickListener(MainActivity activity, String label, ArrayList options) {
        this.kind = 0;
        this.activity = activity;
        this.label = label;
        this.options = options;
    }

    /**
     * (options, activity, label) gives kind 1, the voice picker.
     */
    public ChoiceClickListener(ArrayList options, MainActivity activity, String label) {
        this.kind = 1;
        this.options = options;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        String label = this.label;
        switch (this.kind) {
            case 0: {
                // Share the results as plain text
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // The text is a header with the active profile's name and vin joined by bullets,
                // then the label, then each option on its own line.
                intent.putExtra("android.intent.extra.TEXT",
                        "CarMate 0.84.1 \u2022 " + activity.getActiveProfile().optString("name") + " \u2022 " + activity.getActiveProfile().optString("vin")
                        + "\n" + label + "\n" + CollectionUtils2.join$default(this.options, "\n", null, null, null, 62));
                activity.startActivity(Intent.createChooser(intent, Translator.translate("مشاركة النتائج")));
                return;
            }
            default: {
                // Store the chosen alert voice and play a sample with it
                dialog.dismiss();
                // which is the tapped row index, so options must be in the same order as the
                // dialog's items.
                String voice = (String) this.options.get(which);
                StringsKt.startsWith(voice, "offline:", false);
                Intrinsics.checkNotNullParameter(activity, "c");
                // Saved under the key "voice-" plus the label, so each label keeps its own voice.
                Prefs.getPrefs(activity).edit().putString("voice-".concat(label), voice).apply();
                VoiceAnnouncer.enqueue(activity,
                        "\u0647\u0630\u0627 \u0647\u0648 \u0627\u0644\u0635\u0648\u062a \u0627\u0644\u0645\u062e\u062a\u0627\u0631 \u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a CarMate",
                        "This is the voice CarMate will use for alerts", label, false);
                // Runs after the preference is written and the sample is queued, so the activity
                // sees the new voice.
                activity.onVoiceSelected();
                return;
            }
        }
    }
}
