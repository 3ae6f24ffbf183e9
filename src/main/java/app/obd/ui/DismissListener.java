/*
 * Reacts to a dialog being dismissed. Kind 0 releases a SupportChatActivity's playback. Any other
 * kind sets a shared BooleanRef to true, so code holding the same ref can see the dialog has
 * closed. The target must match its kind or the cast throws.
 */
package app.obd.ui;

import android.content.DialogInterface;

import com.meldarel.obd.SupportChatActivity;
import kotlin.jvm.internal.Ref;


public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public final Object target;

    public DismissListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                int i = SupportChatActivity.NO_VALUE;
                ((SupportChatActivity) obj).releasePlayback();
                break;
            default:
                ((Ref.BooleanRef) obj).element = true;
                break;
        }
    }
}
