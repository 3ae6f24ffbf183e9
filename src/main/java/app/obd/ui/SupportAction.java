/*
 * Runs one support action, chosen by which, when a() is invoked. Case 0 recreates the activity and
 * case 1 opens SupportActivity. Cases 2 to 4 open fixed messaging and mail links through
 * SupportSectionBuilder.openLink, and any other value opens the web site link. Each branch returns
 * Unit.INSTANCE.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.Intent;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.SubscribeActivity;
import com.meldarel.obd.SupportActivity;

import app.core.SupportSectionBuilder;
import kotlin.Unit;

public final class SupportAction implements u1.a_2 {
    public final int which;
    public final Activity activity;

    public SupportAction(Activity activity, int i) {
        this.which = i;
        this.activity = activity;
    }

    @Override
    public final Object a() {
        switch (this.which) {
            case 0:
                this.activity.recreate();
                return Unit.INSTANCE;
            case 1:
                Activity current = this.activity;
                // The topic is "subscription" when called from SubscribeActivity or
                // LicenseActivity, and "question" from any other activity.
                current.startActivity(new Intent(current, SupportActivity.class).putExtra("topic", !(current instanceof SubscribeActivity) && !(current instanceof LicenseActivity) ? "question" : "subscription"));
                return Unit.INSTANCE;
            case 2:
                SupportSectionBuilder.openLink(this.activity, "https://wa.me/15550100000", false);
                return Unit.INSTANCE;
            case 3:
                SupportSectionBuilder.openLink(this.activity, "https://t.me/+15550100000", false);
                return Unit.INSTANCE;
            case 4:
                // Only the mail link passes true as openLink's third argument.
                SupportSectionBuilder.openLink(this.activity, "mailto:support@vendor.example", true);
                return Unit.INSTANCE;
            default:
                SupportSectionBuilder.openLink(this.activity, "https://vendor.example/", false);
                return Unit.INSTANCE;
        }
    }
}
