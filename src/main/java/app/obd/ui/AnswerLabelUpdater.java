/*
 * Builds a label's text from a count of items. When some items gave no answer, it adds a bullet
 * with how many answered and how many did not, in English when Translator.translationEnabled is
 * set and in Arabic otherwise. It then shows the button only when there are unanswered items and
 * profileId matches the profile now in use.
 */
package app.obd.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.List;

public final class AnswerLabelUpdater implements Runnable {
    public final MainActivity activity;
    public final Object items;
    public final int unanswered;
    public final String suffix;
    public final TextView label;
    public final Button button;
    public final int profileId;

    public AnswerLabelUpdater(MainActivity activity, List items, int unanswered, String suffix, TextView label, Button button, int profileId) {
        this.activity = activity;
        this.items = items;
        this.unanswered = unanswered;
        this.suffix = suffix;
        this.label = label;
        this.button = button;
        this.profileId = profileId;
    }

    @Override
    public final void run() {
        int size = ((List) items).size();
        String count = MainActivity.countLabel(size);
        String details;
        if (unanswered > 0) {
            boolean english = Translator.translationEnabled;
            // Answered is the list size minus unanswered; with 10 items and 3 unanswered the
            // English details read " • 7 answer in this car, 3 do not".
            int answered = ((List) items).size() - unanswered;
            StringBuilder builder;
            String tail;
            if (english) {
                builder = new StringBuilder(" • ");
                builder.append(answered);
                builder.append(" answer in this car, ");
                builder.append(unanswered);
                tail = " do not";
            } else {
                builder = new StringBuilder(" • ");
                builder.append(answered);
                builder.append(" تعمل مع سيارتك و");
                builder.append(unanswered);
                tail = " لا تستجيب";
            }
            details = builder.append(tail).toString();
        } else {
            details = "";
        }
        // With no unanswered items details is empty, so only the count label and the suffix
        // remain.
        label.setText(count + details + suffix);
        // The button only applies to the profile currently in use
        button.setVisibility(unanswered > 0 && profileId == activity.currentProfile().optInt("profileDbId", -1) ? View.VISIBLE : View.GONE);
    }
}
