/*
 * Handles a button in an important popup: each branch first closes the popup through
 * ImportantPopupManager.dismissPopup with the stored callback, context and info, then starts a
 * follow-up screen or link from the stored activity. The branch is chosen by kind, which is 0 from
 * the first constructor and given by the caller in the second. Branches 0 to 3 each open a
 * different destination: support, an external link, subscription, and license management.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.SubscribeActivity;
import com.meldarel.obd.SupportActivity;
import kotlin.jvm.internal.Ref;

/**
 * Dialog click listener whose action is selected by {@code kind}.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    /**
     * Values 0 to 3 select their own branch in onClick, and any other value behaves exactly like
     * 2.
     */
    public final int kind;
    public final Activity activity;
    public final InfoItem info;
    public final Ref.BooleanRef callback;
    public final Context context;

    /**
     * Fixes kind at 0, the support-screen action.
     */
    public DialogActionListener(Activity activity, InfoItem info, Ref.BooleanRef callback, Context context) {
        this.kind = 0;
        this.activity = activity;
        this.info = info;
        this.callback = callback;
        this.context = context;
    }

    /**
     * The argument order differs from the first constructor, with kind passed last.
     */
    public DialogActionListener(Activity activity, Ref.BooleanRef callback, Context context, InfoItem info, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
        this.context = context;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every branch calls dismissPopup before launching anything, so in branch 1 the popup is
        // closed even if opening the link then fails.
        switch (kind) {
            case 0: {
                ImportantPopupManager.dismissPopup(callback, context, info);
                Intent intent = new Intent(activity, SupportActivity.class);
                Intent extra = intent.putExtra("topic", "subscription");
                // info.title becomes the subject extra, so info must be non-null here.
                Intent extra2 = extra.putExtra("subject", info.title);
                activity.startActivity(extra2);
                break;
            }
            case 1: {
                Activity it = activity;
                ImportantPopupManager.dismissPopup(callback, context, info);
                try {
                    Uri uri = Uri.parse("https://www.youtube.com/playlist?list=PLAYLIST_ID");
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
                    Intent i = new Intent("android.intent.action.VIEW", uri).addFlags(268435456);
                    it.startActivity(i);
                } catch (Exception e) {
                    // Any failure to start the VIEW intent, such as no installed app handling the
                    // link, ends in a long toast whose language follows
                    // Translator.translationEnabled.
                    Toast.makeText(it, Translator.translationEnabled ? "No app can open the link" : "لا يوجد تطبيق يفتح الرابط", 1).show();
                }
                break;
            }
            case 2: {
                ImportantPopupManager.dismissPopup(callback, context, info);
                activity.startActivity(new Intent(activity, SubscribeActivity.class));
                break;
            }
            case 3: {
                ImportantPopupManager.dismissPopup(callback, context, info);
                // When the current activity is already LicenseActivity, nothing new is started and
                // only the dismissal happens.
                if (!(activity instanceof LicenseActivity)) {
                    Intent i = new Intent(activity, LicenseActivity.class).putExtra("manage", true);
                    activity.startActivity(i);
                }
                break;
            }
            // Unknown kinds repeat branch 2 and open the subscription screen.
            default: {
                ImportantPopupManager.dismissPopup(callback, context, info);
                activity.startActivity(new Intent(activity, SubscribeActivity.class));
                break;
            }
        }
    }
}
