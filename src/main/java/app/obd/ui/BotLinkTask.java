/*
 * Links a Telegram bot to the app in stages carried by one Runnable class, with the kind field
 * picking the stage. Kind 0 calls the Bot API getMe with the token, checks the returned username
 * and posts a kind 1 task to the Handler. Kind 1 clears the shared busy flag and, unless done is
 * already set, shows the result, stores token and username in the two ObjectRef holders and
 * enables the button. The remaining kind saves the link and closes the dialog. The busy and done
 * BooleanRefs are handed from stage to stage, so the caller sees one flag pair for the whole flow.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import app.core.TelegramBotLinker;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;

public final class BotLinkTask implements Runnable {
    /**
     * Stage selector fixed by the constructor: 0 for the getMe lookup, 1 for applying its result,
     * and any other value runs the save branch in run().
     */
    public final int kind;
    public final String token;
    /**
     * payload, holder, secondHolder and button change type with kind and are cast in run().
     * payload is the Handler for kind 0, the token for kind 1 and the Pair for the save stage.
     * holder is an ObjectRef or the Activity, and button is a Button or the u1.l_2 callback.
     */
    public final Object payload;
    public final Ref.BooleanRef busy;
    public final Ref.BooleanRef done;
    public final TextView statusView;
    public final Object holder;
    public final Object secondHolder;
    public final Object button;

    /**
     * Kind 0 constructor; the Handler kept in payload receives the kind 1 task once getMe
     * finishes.
     */
    public BotLinkTask(Handler handler, Button button, TextView textView, String token, Ref.BooleanRef busy, Ref.BooleanRef done, Ref.ObjectRef holder, Ref.ObjectRef secondHolder) {
        this.kind = 0;
        this.token = token;
        this.payload = handler;
        this.busy = busy;
        this.done = done;
        this.statusView = textView;
        this.holder = holder;
        this.secondHolder = secondHolder;
        this.button = button;
    }

    /**
     * Save-stage constructor: holder carries the Activity, secondHolder the dialog and button the
     * u1.l_2 callback.
     */
    public BotLinkTask(Ref.BooleanRef busy, Ref.BooleanRef done, Pair pair, Activity activity, String token, AlertDialog alertDialog, u1.l_2 onDone, TextView textView) {
        this.kind = 2;
        this.busy = busy;
        this.done = done;
        this.payload = pair;
        this.holder = activity;
        this.token = token;
        this.secondHolder = alertDialog;
        this.button = onDone;
        this.statusView = textView;
    }

    /**
     * Kind 1 constructor whose parameter order differs from the fields: the username, which is
     * null on failure, lands in token and the real token lands in payload.
     */
    public BotLinkTask(Ref.BooleanRef busy, Ref.BooleanRef done, String username, TextView textView, Ref.ObjectRef holder, String token, Ref.ObjectRef secondHolder, Button button) {
        this.kind = 1;
        this.busy = busy;
        this.done = done;
        this.token = username;
        this.statusView = textView;
        this.holder = holder;
        this.payload = token;
        this.secondHolder = secondHolder;
        this.button = button;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                String token = this.token;
                String username = null;
                try {
                    String string = TelegramBotLinker.callTelegramApi(token, "getMe").getJSONObject("result").getString("username");
                    // Accepts only 5 to 32 letters, digits or underscores; a reply username such
                    // as "ab" fails the match and is handled like a failed call, so username stays
                    // null.
                    Pattern pattern = Pattern.compile("[A-Za-z0-9_]{5,32}");
                    if (pattern.matcher(string).matches()) {
                        username = string;
                    }
                } catch (Exception e) {
                    // invalid token or no network: username stays null
                }
                // Passes the same shared flags and holders on, so the kind 1 stage updates what
                // the caller watches; posting to the Handler runs the view updates on that
                // Handler's thread.
                BotLinkTask next = new BotLinkTask(this.busy, this.done, username, this.statusView, (Ref.ObjectRef) this.holder, token, (Ref.ObjectRef) this.secondHolder, (Button) this.button);
                ((Handler) this.payload).post(next);
                return;
            }
            case 1:
                // Cleared before the done check, so busy is released even when the result is
                // ignored.
                this.busy.element = false;
                // Once done is set, a late lookup result leaves the status text and holders
                // untouched.
                if (!this.done.element) {
                    TextView statusView = this.statusView;
                    String username = this.token;
                    if (username == null) {
                        statusView.setText(TelegramBotLinker.pickLocalized("التوكن غير صالح أو لا يوجد إنترنت.", "Invalid token or no internet."));
                    } else {
                        ((Ref.ObjectRef) this.holder).element = (String) this.payload;
                        ((Ref.ObjectRef) this.secondHolder).element = username;
                        ((Button) this.button).setEnabled(true);
                        statusView.setText(TelegramBotLinker.pickLocalized("✓ البوت @" + username + " جاهز • افتحه واضغط Start", "✓ Bot @" + username + " ready • open it and tap Start"));
                    }
                }
                return;
            default: {
                Ref.BooleanRef busy = this.busy;
                Ref.BooleanRef done = this.done;
                Pair pair = (Pair) this.payload;
                Activity owner = (Activity) this.holder;
                String token = this.token;
                Dialog dialog = (AlertDialog) this.secondHolder;
                u1.l_2 onDone = (u1.l_2) this.button;
                TextView statusView = this.statusView;
                // busy is released on every path, before the done and null checks.
                busy.element = false;
                if (!done.element && pair != null) {
                    try {
                        // Nothing is saved or dismissed while AssistantHelper.assistantService is
                        // non-null, though busy has still been cleared.
                        if (AssistantHelper.assistantService == null) {
                            AssistantHelper.secondary.saveSecret(owner, token, (String) pair.getFirst());
                            // done is set only after saveSecret returns, so a failed save leaves
                            // done false and a retry can run; an exception anywhere in this block
                            // shows the retry message instead.
                            done.element = true;
                            Toast.makeText(owner, TelegramBotLinker.pickLocalized("✓ تم ربط تليجرام بحساب ", "✓ Telegram connected to ") + pair.getSecond(), 1).show();
                            dialog.dismiss();
                            // The pair's first value goes to the caller's callback after the
                            // dialog is dismissed.
                            onDone.b(pair.getFirst());
                        }
                    } catch (Exception e) {
                        statusView.setText(TelegramBotLinker.pickLocalized("تعذر حفظ الربط؛ حاول مرة أخرى.", "Could not save the connection; try again."));
                    }
                }
                return;
            }
        }
    }
}
