package app.obd.ui;

import android.view.View;
import android.widget.TextView;

import com.meldarel.obd.SupportChatActivity;

import org.json.JSONObject;

/**
 * Kind 0 shows message details. Every other kind opens the attachment.
 */
public final class SupportChatClickListener implements View.OnClickListener {
    public final int kind;
    public final SupportChatActivity activity;
    public final JSONObject payload;

    public SupportChatClickListener(SupportChatActivity supportChatActivity, JSONObject payload, int kind) {
        this.kind = kind;
        this.activity = supportChatActivity;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        JSONObject payload = this.payload;
        SupportChatActivity supportChatActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int noValue = SupportChatActivity.NO_VALUE;
                supportChatActivity.showMessageDetail(payload);
                return;
            }
            default: {
                String sessionId = supportChatActivity.sessionId;
                // Runs only with a session id. The flag blocks repeat taps from starting a second
                // open while one is pending, and nothing here clears it.
                if (sessionId != null && !supportChatActivity.openingAttachment) {
                    supportChatActivity.openingAttachment = true;
                    TextView status = supportChatActivity.status;
                    status.setText(Localizer.formatText("\u062c\u0627\u0631\u064d \u0641\u062a\u062d \u0627\u0644\u0645\u0631\u0641\u0642\u2026", "Opening attachment\u2026"));
                    TaskRunnable task = new TaskRunnable(supportChatActivity, sessionId, payload, 18);
                    // The open runs through the activity's executor, not inside this click
                    // handler.
                    supportChatActivity.executor.execute(task);
                }
                return;
            }
        }
    }
}
