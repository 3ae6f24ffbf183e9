/*
 * Completes a support chat refresh on the activity: it redraws the feed and shows a notice only
 * when the refresh failed.
 */
package app.obd.ui;

import android.view.View;
import android.widget.TextView;

import com.meldarel.obd.SupportChatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class StatusRefreshTask implements Runnable {
    public final SupportChatActivity activity;
    public final int requestId;
    public final boolean refreshed;

    public StatusRefreshTask(SupportChatActivity activity, int requestId, boolean refreshed) {
        this.activity = activity;
        this.requestId = requestId;
        this.refreshed = refreshed;
    }

    @Override
    public final void run() {
        // A task whose requestId no longer matches the activity's generation belongs to an older
        // refresh and does nothing. The same is true of any task that runs once the activity is no
        // longer alive.
        if (!this.activity.isAlive() || this.activity.generation != this.requestId) {
            return;
        }
        this.activity.renderFeed();
        TextView status = this.activity.status;
        if (status == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            throw null;
        }
        status.setText(this.refreshed ? "" : SubscriptionManager.INSTANCE.localize("تعذر التحديث؛ المعروض هو آخر رسائل محفوظة.", "Could not refresh; showing saved messages."));
        View statusView = this.activity.status;
        if (statusView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            throw null;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so the notice is hidden after a successful refresh
        // and shown after a failed one.
        statusView.setVisibility(this.refreshed ? 8 : 0);
    }
}
