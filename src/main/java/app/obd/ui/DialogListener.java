package app.obd.ui;

import android.content.DialogInterface;

import com.meldarel.obd.SupportChatActivity;

/**
 * Dialog button listener for {@link SupportChatActivity}; {@code kind} selects the action.
 */
public final class DialogListener implements DialogInterface.OnClickListener {

    /** Selects which action runs. */
    public final int kind;
    public final SupportChatActivity activity;

    /**
     * Argument order is activity, kind, the reverse of FocusListener.
     */
    public DialogListener(SupportChatActivity activity, int kind) {
        this.kind = kind; this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        SupportChatActivity activity = this.activity;
        // Kind 0 runs the clear-and-navigate action. Any other value releases playback.
        switch (kind) {
            case 0: {
                int unused = SupportChatActivity.NO_VALUE;
                // Clear drafts, then go to tickets.
                activity.clearDrafts(); activity.showTicketsScreen();
                return;
            }
            default: {
                int unused = SupportChatActivity.NO_VALUE;
                // Release any playback.
                activity.releasePlayback();
                return;
            }
        }
    }
}
