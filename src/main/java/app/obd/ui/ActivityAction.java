/*
 * Wraps a SubscriptionResourcesActivity as a u1.a_2 callback whose a() may call loadFiles. Both
 * branches then return Unit.INSTANCE, so a caller cannot tell from the result whether a reload
 * took place.
 */
package app.obd.ui;

import com.meldarel.obd.SubscriptionResourcesActivity;
import kotlin.Unit;

// Reloads the activity's files; kinds other than 0 skip the reload while it is busy.
public final class ActivityAction implements u1.a_2 {
    public final int kind;
    public final SubscriptionResourcesActivity activity;

    public ActivityAction(SubscriptionResourcesActivity subscriptionResourcesActivity, int i) {
        this.kind = i;
        this.activity = subscriptionResourcesActivity;
    }

    @Override
    public final Object a() {
        Unit unit = Unit.INSTANCE;
        SubscriptionResourcesActivity subscriptionResourcesActivity = this.activity;
        // The kind is fixed in the constructor, so each instance keeps one behaviour. For example,
        // kind 1 with busy set returns at once without touching the activity.
        switch (this.kind) {
            case 0:
                int i = SubscriptionResourcesActivity.RESULT_CANCELED;
                subscriptionResourcesActivity.loadFiles();
                return unit;
            default:
                if (!subscriptionResourcesActivity.busy) {
                    subscriptionResourcesActivity.loadFiles();
                }
                return unit;
        }
    }
}
