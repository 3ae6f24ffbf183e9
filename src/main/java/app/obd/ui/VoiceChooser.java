/*
 * Job for choosing a text-to-speech voice in two steps. Mode 0 passes VoiceAnnouncer.init a
 * TaskRunner that wraps a mode 1 copy of this job. Mode 1, unless the activity is finishing, lists
 * the phone default plus each system voice for the key, preselects the saved choice and shows a
 * single-choice dialog whose taps go to ChoiceClickListener. Both modes return Unit.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.speech.tts.Voice;

import app.core.VoiceNameFormatter;
import app.obd.task.Job;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;

public final class VoiceChooser implements Job {
    public final MainActivity activity;
    public final int mode;
    public final String selectedVoice;

    public VoiceChooser(MainActivity mainActivity, String selectedVoice, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.selectedVoice = selectedVoice;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                List list = MainActivity.PRIMARY_PIDS;
                VoiceAnnouncer voiceAnnouncer = VoiceAnnouncer.INSTANCE;
                // The follow-up job reuses the same activity and voice key, switched to mode 1.
                TaskRunner taskRunner = new TaskRunner(1, new VoiceChooser(this.activity, this.selectedVoice, 1));
                VoiceAnnouncer.init(this.activity, taskRunner);
                return Unit.INSTANCE;
            }

            default: {
                MainActivity mainActivity = this.activity;
                String voiceKey = this.selectedVoice;
                List list = MainActivity.PRIMARY_PIDS;
                // The dialog is skipped when the activity is finishing.
                if (!mainActivity.isFinishing()) {
                    boolean english = Translator.translationEnabled;
                    // voiceIds and labels stay aligned by index: position 0 is the empty id for
                    // the phone default, followed by one "system:"-prefixed name per voice.
                    ArrayList<String> voiceIds = new ArrayList<>(Arrays.asList(""));
                    ArrayList<String> labels = new ArrayList<>(Arrays.asList(english ? "Phone default voice" : "صوت الهاتف الافتراضي"));
                    VoiceAnnouncer voiceAnnouncer = VoiceAnnouncer.INSTANCE;
                    Iterable<Voice> voices = VoiceAnnouncer.getVoicesFor(voiceKey);
                    for (Voice voice : voices) {
                        voiceIds.add("system:".concat(voice.getName()));
                        String name = voice.getName();
                        ArrayList<String> allNames = new ArrayList<>();
                        // voices is iterated again inside the loop to pass every voice name to the
                        // formatter, so the Iterable must support repeated iteration.
                        for (Voice other : voices) {
                            allNames.add(other.getName());
                        }
                        labels.add(VoiceNameFormatter.formatVoiceName(name, voiceKey, allNames, english));
                    }
                    VoiceAnnouncer announcer = VoiceAnnouncer.INSTANCE;
                    // If the saved id is not in the list, indexOf returns -1 and the phone default
                    // at index 0 is preselected instead.
                    int selectedIndex = voiceIds.indexOf(VoiceAnnouncer.getSavedVoice(mainActivity, voiceKey));
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    new AlertDialog.Builder(mainActivity).setTitle(english ? "Choose a voice • it plays after selection" : "\u0627\u062e\u062a\u0631 \u0627\u0644\u0635\u0648\u062a \u2022 \u064a\u064f\u0634\u063a\u064e\u0651\u0644 \u0644\u0644\u062a\u062c\u0631\u0628\u0629 \u0628\u0639\u062f \u0627\u0644\u0627\u062e\u062a\u064a\u0627\u0631").setSingleChoiceItems((CharSequence[]) labels.toArray(new String[0]), selectedIndex, new ChoiceClickListener(voiceIds, mainActivity, voiceKey)).setNegativeButton(english ? "Cancel" : "إلغاء", null).show();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
