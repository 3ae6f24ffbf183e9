/*
 * Text watcher with two modes chosen by the constructor. Kind 0 recomputes the fuel-cost result
 * whenever one of the fuel inputs changes. Kind 1 scans the edited text for a bot token and starts
 * a token check once one is found. The generic Object fields hold a different type in each mode
 * and are cast back in the callback that mode uses, so each constructor's argument order fixes
 * what those casts expect.
 */
package app.obd.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;
import app.core.TelegramBotLinker;
import formatter.TextFormatter;
import kotlin.jvm.internal.Ref;
import regex.RegexUtils;
import text.MatchResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BotTokenWatcher implements TextWatcher {

    // 0: fuel cost inputs, 1: bot token input
    public final int kind;

    /**
     * Kind 0 stores the first spinner here; kind 1 stores a BooleanRef that is shared with the
     * token check.
     */
    public final Object first;

    /**
     * Kind 0 stores the MainActivity here; kind 1 stores the Handler passed to startTokenCheck.
     */
    public final Object host;

    public final Object second;

    public final TextView label;

    public final Object third;

    public final Button button;

    public final Object fourth;

    public BotTokenWatcher(Spinner firstSpinner, MainActivity activity, Spinner secondSpinner, TextView resultView, EditText firstInput, CheckBox checkBox, EditText secondInput) {
        this.kind = 0;
        this.first = firstSpinner;
        this.host = activity;
        this.second = secondSpinner;
        this.label = resultView;
        this.third = firstInput;
        this.button = checkBox;
        this.fourth = secondInput;
    }

    public BotTokenWatcher(Ref.BooleanRef onFirst, Ref.ObjectRef firstHolder, TextView statusView, Handler handler, Ref.BooleanRef onSecond, Ref.ObjectRef secondHolder, Button button) {
        this.kind = 1;
        this.first = onFirst;
        this.second = firstHolder;
        this.label = statusView;
        this.host = handler;
        this.third = onSecond;
        this.fourth = secondHolder;
        this.button = button;
    }

    private void onBeforeChangedHandler(int start, int count, int after, CharSequence text) {
    }

    private void onChangedHandler(int start, int count, int after, CharSequence text) {
    }

    private void onAfterChangedHandler(int start, int count, int after, CharSequence text) {
    }

    private void onEditableChanged(Editable editable) {
    }

    /**
     * Only kind 1 reacts here. For example, text holding "123456789:" followed by 35 token
     * characters and then a space yields that substring: 9 digits fall within 6–12 and 35
     * characters within 30–50, while the lookahead stops a run longer than 50 from matching as a
     * cut-off prefix. The match must also pass TextFormatter.matches with the second pattern, or
     * it is dropped. A null editable, no match or a failed check starts nothing.
     */
    @Override  // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch(this.kind) {
            case 0:
                break;
            default:
                String text = editable != null ? editable.toString() : null;
                if(text != null) {
                    // Pick a token-like substring out of the text and validate its shape
                    Matcher matcher = Pattern.compile("\\b\\d{6,12}:[A-Za-z0-9_-]{30,50}(?![A-Za-z0-9_-])").matcher(((CharSequence)text));
                    MatchResult match = RegexUtils.find(matcher, 0, ((CharSequence)text));
                    String token = match != null ? match.group() : null;
                    if(token != null && TextFormatter.matches("[0-9]{5,16}:[A-Za-z0-9_-]{20,100}", "compile(...)", ((CharSequence)token))) {
                    }
                    else {
                        token = null;
                    }
                    if(token != null) {
                        TelegramBotLinker.startTokenCheck(((Handler)this.host), this.button, this.label, token, ((Ref.BooleanRef)this.first), ((Ref.BooleanRef)this.third), ((Ref.ObjectRef)this.second), ((Ref.ObjectRef)this.fourth));
                    }
                }
        }
    }

    @Override  // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        if(this.kind == 0) {
        }
    }

    /**
     * Kind 0 recomputes on every keystroke by handing all seven views to
     * MainActivity.updateFuelCost; kind 1 waits for afterTextChanged instead.
     */
    @Override  // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch(this.kind) {
            case 0:
                MainActivity.updateFuelCost(((Spinner)this.first), ((MainActivity)this.host), ((Spinner)this.second), this.label, ((EditText)this.third), ((CheckBox)this.button), ((EditText)this.fourth));
                break;
        }
    }
}
