package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import org.json.JSONArray;
import org.json.JSONObject;

import app.core.TelegramBotLinker;

/**
 * Makes one getUpdates call and always posts one BotLinkTask to handler, carrying either the
 * accepted match or null.
 */
public final class ChatIdPoller implements Runnable {
    public final String botToken;
    public final AlertDialog dialog;
    public final Ref.BooleanRef onDone;
    public final Ref.BooleanRef onFound;
    public final Handler handler;
    public final u1.l_2 callback;
    public final String startCode;
    public final Activity activity;
    public final TextView statusView;

    public ChatIdPoller(String botToken, Handler handler, String startCode, Ref.BooleanRef onFound, Ref.BooleanRef onDone, Activity activity, AlertDialog dialog, u1.l_2 callback, TextView statusView) {
        this.botToken = botToken;
        this.handler = handler;
        this.startCode = startCode;
        this.onFound = onFound;
        this.onDone = onDone;
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
        this.statusView = statusView;
    }

    @Override
    public void run() {
        String token = this.botToken;
        String code = this.startCode;
        Pair found = null;
        // Any exception, from the API call or from JSON parsing, leaves found null, and the result
        // is still posted.
        try {
            JSONArray updates = TelegramBotLinker.callTelegramApi(token, "getUpdates").optJSONArray("result");
            // A missing "result" array gives an empty range, so no messages are scanned.
            y1.b_2 indices = x0.u0_2.m(0, updates != null ? updates.length() : 0);
            ArrayList matches = new ArrayList();
            Iterator it = indices.iterator();
            while (((y1.c) it).c) {
                int index = ((y1.c) it).a();
                // getJSONObject throws if an element is not an object, which abandons the whole
                // scan.
                JSONObject message = updates.getJSONObject(index).optJSONObject("message");
                JSONObject chat = message != null ? message.optJSONObject("chat") : null;
                JSONObject from = message != null ? message.optJSONObject("from") : null;
                Pair pair;
                // Accept only a private "/start <code>" message sent by the chat's own user.
                if (Intrinsics.areEqual(message != null ? message.optString("text") : null, "/start " + code) && Intrinsics.areEqual(chat != null ? chat.optString("type") : null, "private") && Intrinsics.areEqual(chat.optString("id"), from != null ? from.optString("id") : null)) {
                    String chatId = chat.optString("id");
                    Intrinsics.checkNotNullExpressionValue(chatId, "optString(...)");
                    // The chat id must be 3 to 19 digits with no leading zero. "123" passes, while
                    // "0123" and negative group ids fail.
                    Pattern compile = Pattern.compile("[1-9][0-9]{2,18}");
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                    if (compile.matcher(chatId).matches()) {
                        // from is non-null here, because the id comparison above fails when from
                        // is null.
                        pair = new Pair(chat.optString("id"), from.optString("first_name"));
                    } else {
                        pair = null;
                    }
                } else {
                    pair = null;
                }
                if (pair != null) {
                    matches.add(pair);
                }
            }
            found = (Pair) CollectionsKt.lastOrNull(matches);
        } catch (Exception unused) {
        }
        // The post sits outside the try, so callers hear back even when polling fails.
        this.handler.post(new BotLinkTask(this.onFound, this.onDone, found, this.activity, token, this.dialog, this.callback, this.statusView));
    }
}
