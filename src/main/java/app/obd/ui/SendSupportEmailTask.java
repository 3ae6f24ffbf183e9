/*
 * Sends a support message and then reports the outcome on the UI thread. run passes the captured
 * subject, body and attachment to ServiceController.MailClient.sendSupportMessage with the tag
 * "support", records any exception, and posts a SubscribeOrderTask carrying that exception, the
 * preferences, the item list and the start time.
 */
package app.obd.ui;

import android.content.SharedPreferences;

import com.meldarel.obd.SubscribeActivity;

import java.util.ArrayList;

public final class SendSupportEmailTask implements Runnable {
    public final byte[] attachment;
    public final String body;
    public final SubscribeActivity activity;
    public final ArrayList items;
    public final SharedPreferences prefs;
    public final String subject;
    public final long startTime;

    public SendSupportEmailTask(SubscribeActivity subscribeActivity, String str, String str2, byte[] bArr, SharedPreferences sharedPreferences, ArrayList arrayList, long j) {
        this.activity = subscribeActivity;
        this.subject = str;
        this.body = str2;
        this.attachment = bArr;
        this.prefs = sharedPreferences;
        this.items = arrayList;
        this.startTime = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SubscribeActivity activity = this.activity;
        String subject = this.subject;
        String body = this.body;
        byte[] attachment = this.attachment;
        // Stays null on success, so SubscribeOrderTask gets null for a sent message and the
        // exception otherwise.
        Exception excA = null;
        try {
            ServiceController.MailClient.sendSupportMessage(activity, subject, body, "support", attachment);
        } catch (Exception e) {
            excA = e;
        }
        // Runs whether or not sending failed; only Exception is caught, so an Error skips this
        // step.
        activity.runOnUiThread(new SubscribeOrderTask(this.activity, excA, this.prefs, this.items, this.startTime));
    }
}
