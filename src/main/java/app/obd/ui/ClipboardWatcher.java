package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Reposts itself every 2.5 s until stopFlag is set. The clipboard is read only while the activity
 * or dialog has window focus, because Android withholds clipboard contents from apps without
 * focus.
 */
public final class ClipboardWatcher implements Runnable {
    public final Ref.BooleanRef stopFlag;
    public final Activity activity;
    public final AlertDialog dialog;
    public final ClipboardManager clipboard;
    public final Ref.ObjectRef textHolder;
    public final Ref.LongRef deadline;
    public final Ref.BooleanRef runFlag;
    public final Handler handler;
    public final EditText inputField;
    public final String label;
    public final u1.l_2 callback;
    public final TextView statusView;

    public ClipboardWatcher(
            Ref.BooleanRef flag1, Activity activity, AlertDialog d, ClipboardManager cm,
            Ref.ObjectRef dh, Ref.LongRef rh,
            Ref.BooleanRef flag2, Handler h,
            EditText et, String s, u1.l_2 t, TextView tv) {
        this.stopFlag = flag1;
        this.activity = activity;
        this.dialog = d;
        this.clipboard = cm;
        this.textHolder = dh;
        this.deadline = rh;
        this.runFlag = flag2;
        this.handler = h;
        this.inputField = et;
        this.label = s;
        this.callback = t;
        this.statusView = tv;
    }

    @Override
    public final void run() {
        if (this.stopFlag.element) {
            return;
        }
        Activity current = this.activity;
        boolean hasFocus = false;
        if (current.hasWindowFocus()) {
            hasFocus = true;
        } else {
            Window w = this.dialog.getWindow();
            if (w != null) {
                View decor = w.getDecorView();
                hasFocus = decor != null && decor.hasWindowFocus();
            }
        }
        if (hasFocus) {
            String clip = null;
            String token = null;
            // Clipboard access can throw. Failures are ignored, and the next tick tries again.
            try {
                ClipData cd = this.clipboard.getPrimaryClip();
                if (cd != null) {
                    ClipData.Item item = cd.getItemAt(0);
                    if (item != null) {
                        CharSequence cs = item.coerceToText(this.activity);
                        if (cs != null) {
                            clip = cs.toString();
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
            if (clip != null) {
                // The match may not start in the middle of a longer run of word characters, nor
                // end before another token character, so a token ending in '-' is taken whole.
                Pattern tokenPattern = Pattern.compile("\\b\\d{6,12}:[A-Za-z0-9_-]{30,50}(?![A-Za-z0-9_-])");
                Matcher matcher = tokenPattern.matcher(clip);
                B1.e_2 match = s0.g_2.a(matcher, 0, clip);
                token = match != null ? match.b() : null;
                if (token != null) {
                    // The candidate must also match this second pattern over its whole length, or
                    // it is discarded.
                    if (!Pattern.compile("[0-9]{5,16}:[A-Za-z0-9_-]{20,100}").matcher(token).matches()) {
                        token = null;
                    }
                }
            }
            if (token != null) {
                String currentText = this.inputField.getText().toString();
                String trimmed = StringsKt.trim(currentText).toString();
                // The field is rewritten only when its text differs, so the user's edits and
                // cursor are not reset on every tick.
                if (!token.equals(trimmed)) {
                    this.inputField.setText(token);
                }
            }
        }
        if (!StringsKt.isBlank((CharSequence) this.textHolder.element)) {
            if (System.currentTimeMillis() < this.deadline.element) {
                if (!this.runFlag.element) {
                    // runFlag is set before the thread starts, so no more than one ChatIdPoller
                    // runs at a time.
                    this.runFlag.element = true;
                    new Thread(new ChatIdPoller(
                            (String) this.textHolder.element, this.handler, this.label,
                            this.runFlag, this.stopFlag, this.activity, this.dialog,
                            this.callback, this.statusView)).start();
                }
            }
        }
        // Runs unconditionally after the stopFlag check at the top, so the loop ends only through
        // stopFlag or removal of the callback.
        this.handler.postDelayed(this, 2500L);
    }
}
