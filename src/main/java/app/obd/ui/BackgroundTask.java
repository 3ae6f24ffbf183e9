/*
 * Runs one of two support-chat jobs off the UI thread, chosen by mode, and posts a UI-thread task
 * that carries the results along with the id it was built with. Mode 0 asks
 * SupportChatNotifier.syncDelivery for a boolean and passes it to StatusRefreshTask. Any other
 * mode calls syncDelivery, then lists and syncs tickets through AssistantHelper.tagSixteen, and
 * passes both outcomes to BackgroundUiTask.
 */
package app.obd.ui;

import android.content.Context;

import com.meldarel.obd.SupportChatActivity;

import java.io.Serializable;


/**
 * Support-chat background work; each result is handed back to the UI thread.
 */
public final class BackgroundTask implements Runnable {

    public final int mode;
    public final SupportChatActivity activity;
    public final int id;

    /**
     * The argument order differs from the field order: the second argument becomes id and the
     * third becomes mode.
     */
    public BackgroundTask(SupportChatActivity supportChatActivity, int i, int i2) {
        this.mode = i2;
        this.activity = supportChatActivity;
        this.id = i;
    }

    @Override
    public final void run() {
        int i = this.id;
        SupportChatActivity supportChatActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i2 = SupportChatActivity.NO_VALUE;
                Context applicationContext = supportChatActivity.getApplicationContext();
                boolean syncDelivery = SupportChatNotifier.syncDelivery(applicationContext);
                supportChatActivity.runOnUiThread(new StatusRefreshTask(supportChatActivity, i, syncDelivery));
                break;
            default:
                int i3 = SupportChatActivity.NO_VALUE;
                AssistantHelper assistantHelper = AssistantHelper.tagSixteen;
                Context applicationContext2 = supportChatActivity.getApplicationContext();
                SupportChatNotifier.syncDelivery(applicationContext2);
                Serializable resultBox;
                // Each helper call catches every Throwable and stores it wrapped in an i1.b_2, so
                // a failed listing still lets the sync run and BackgroundUiTask is still posted
                // with two values.
                try {
                    resultBox = assistantHelper.listTickets(supportChatActivity.getApplicationContext());
                } catch (Throwable th) {
                    resultBox = new i1.b_2(th);
                }
                Object syncOutcome;
                try {
                    Context context = supportChatActivity.getApplicationContext();
                    syncOutcome = assistantHelper.syncTickets(context, SupportChatNotifier.getCursor(supportChatActivity.getApplicationContext()));
                } catch (Throwable th2) {
                    syncOutcome = new i1.b_2(th2);
                }
                supportChatActivity.runOnUiThread(new BackgroundUiTask(supportChatActivity, i, resultBox, syncOutcome));
                break;
        }
    }
}
