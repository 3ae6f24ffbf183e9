/*
 * Handles a click in one of two choice dialogs, with the mode fixed by the constructor used. In
 * mode 0 the chosen index picks an option's raw value, which SettingsCodec.writeValue applies to
 * the current value list. An unchanged or null result shows a notice, and any other result goes to
 * MainActivity.writeValueWithConfirm. In mode 1 the index chooses an alert sound. Indexes 0 to 6
 * choose a built-in sound, 7 opens a system file picker and 8 previews the current sound.
 */
package app.obd.ui;

import android.widget.Button;

import app.core.SettingsCodec;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class DialogChoiceListener implements android.content.DialogInterface.OnClickListener {
    /**
     * 0 from the first constructor, 1 from the second; first, second, extra and key hold different
     * things in each mode.
     */
    public final int kind;
    public final MainActivity activity;
    public final boolean english;
    public final Object first;
    public final Object second;
    public final Object extra;
    public final String key;

    public DialogChoiceListener(List choices, Definition state, MainActivity activity, boolean english, String value, String message) {
        this.kind = 0;
        this.first = choices;
        this.second = state;
        this.activity = activity;
        this.english = english;
        this.key = value;
        this.extra = message;
    }

    public DialogChoiceListener(Button soundCard, MainActivity activity, String alertKey, Ref.ObjectRef soundLabel, Ref.ObjectRef isEnglish, boolean muteOptionLabel) {
        this.kind = 1;
        this.activity = activity;
        this.english = muteOptionLabel;
        this.first = soundLabel;
        this.second = isEnglish;
        this.extra = soundCard;
        this.key = alertKey;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        Object text = this.extra;
        Object available = this.second;
        Object invalidate = this.first;
        switch (this.kind) {
            case 0: {
                List pids = MainActivity.PRIMARY_PIDS;
                Definition state = (Definition) available;
                // which indexes state.options directly, so the dialog's items must be listed in
                // the same order as the options.
                long newValue = ((ChoiceOption) state.options.get(which)).rawValue;
                List base = (List) invalidate;
                List updated = SettingsCodec.writeValue(base, state, newValue);
                final MainActivity activity = this.activity;
                // A null result or one equal to the original list means there is nothing to write,
                // and the notice is shown in the language picked by english.
                if (updated == null || updated.equals(base)) {
                    activity.showMessageDialog(this.english ? "The value is unchanged." : "القيمة لم تتغيّر.");
                } else {
                    // key and the stored message string go along with the definition's did and
                    // both lists, so the confirmation can show them and write the new list.
                    activity.writeValueWithConfirm(this.key, (String) text, state.did, base, updated, state);
                }
                return;
            }
        }
        List pids = MainActivity.PRIMARY_PIDS;
        Ref.ObjectRef soundLabel = (Ref.ObjectRef) invalidate;
        Ref.ObjectRef isEnglish = (Ref.ObjectRef) available;
        Button soundCard = (Button) text;
        final MainActivity activity2 = this.activity;
        final boolean flag = this.english;
        // Indexes 0 to 6 map to the seven names in list order, e.g. which 2 selects "chime" and 6
        // selects "alarm".
        if (which >= 0 && which < 7) {
            MainActivity.onOptionSelected(flag, soundLabel, isEnglish, soundCard, this.key, activity2, CollectionsKt.listOf(new String[]{"rise", "fall", "chime", "pulse", "siren", "horn", "alarm"}).get(which));
            return;
        }
        if (which == 7) {
            String key = this.key;
            // The consumer is stored before the picker opens so the result for request code 82 can
            // be delivered to it; it is cleared again if launching fails, so no stale consumer
            // remains.
            activity2.soundPickConsumer = new ValueConsumer(soundCard, activity2, key, soundLabel, isEnglish, flag);
            try {
                android.content.Intent intent = new android.content.Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.TITLE", Localizer.translate("اختيار ملف صوتي"));
                intent.addCategory("android.intent.category.OPENABLE");
                activity2.startActivityForResult(intent, 82);
                return;
            } catch (Exception exception) {
                activity2.soundPickConsumer = null;
                activity2.showMessageDialog("تعذر فتح اختيار الصوت");
                return;
            }
        }
        if (which == 8) {
            // The flag decides which of the two refs holds the value to preview; any which above 8
            // does nothing.
            if (flag) {
                text = soundLabel.element;
            } else {
                text = isEnglish.element;
            }
            activity2.getSoundPreview().setValue((String) text, true);
        }
    }
}
