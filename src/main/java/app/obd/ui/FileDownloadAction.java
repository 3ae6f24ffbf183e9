/*
 * Starts a file download for a subscription resources screen when a() is called. It checks that
 * the screen is idle and that the key captured at creation is still the active one. It then marks
 * the screen busy, updates its status text and hands a ResourceTask with the captured kind, URL,
 * hash, key and path to the screen's executor.
 */
package app.obd.ui;

import android.widget.TextView;

import com.meldarel.obd.SubscriptionResourcesActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class FileDownloadAction implements u1.a_2 {

    public final SubscriptionResourcesActivity activity;
    public final int kind;
    public final String url;
    public final String targetPath;
    public final String expectedKey;
    public final String hashExpected;

    public FileDownloadAction(int kind, SubscriptionResourcesActivity subscriptionResourcesActivity, String expectedKey, String url, String targetPath, String hashExpected) {
        this.kind = kind;
        this.activity = subscriptionResourcesActivity;
        this.expectedKey = expectedKey;
        this.url = url;
        this.targetPath = targetPath;
        this.hashExpected = hashExpected;
    }

    @Override
    public final Object a() {
        String url = this.url;
        String targetPath = this.targetPath;
        String hash = this.hashExpected;
        // A null expected hash fails here, before the screen is checked.
        Intrinsics.checkNotNull(hash);
        SubscriptionResourcesActivity activity = this.activity;
        if (!activity.busy) {
            String activeKey = SubscriptionManager.getActiveKey();
            String key = this.expectedKey;
            // If the active key changed since this action was made, no download starts, but the
            // call still returns Unit.
            if (key.equals(activeKey)) {
                // Set before the task is queued, so a second call in the meantime does nothing.
                // This method never clears it.
                activity.busy = true;
                TextView status = activity.statusView;
                if (status == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }
                status.setText(SubscriptionManager.localize("\u062c\u0627\u0631\u064d \u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u0645\u0644\u0641\u2026", "Downloading file\u2026"));
                activity.executor.execute(new ResourceTask(kind, activity, url, hash, key, targetPath));
            }
        }
        return Unit.INSTANCE;
    }
}
