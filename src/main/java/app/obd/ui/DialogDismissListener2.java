/*
 * Runs cleanup when one of several dialogs is dismissed, choosing the action by mode and casting
 * its three untyped arguments to match. Modes 0 and 1 set a shared Ref.BooleanRef flag that other
 * code can read. Any other mode unregisters a search handler and clears a session's pending route.
 */
package app.obd.ui;

import android.content.DialogInterface;

import com.meldarel.obd.MainActivity;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogDismissListener2(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onDismiss(DialogInterface p0) {
        switch (this.mode) {
            case 0:
                ((Ref.BooleanRef) this.first).element = true;
                ObdSession obdSession = AppState.session;
                if (obdSession != null) {
                    obdSession.primaryPids = (Set) this.third;
                }
                break;
            case 1:
                ((Ref.BooleanRef) this.first).element = false;
                ((MainActivity) this.second).mainHandler.removeCallbacks((ProgressAnimator) this.third);
                break;
            default:
                SearchResultHandler handler = (SearchResultHandler) this.first;
                ObdSession obdSession2 = (ObdSession) this.second;
                String str = (String) this.third;
                AppState.listeners.remove(handler);
                ProbeRequest probeRequest = obdSession2.pendingRoute;
                // The pending route is cleared only when its header equals the given string. A
                // route for another header is left in place.
                if (Intrinsics.areEqual(probeRequest != null ? probeRequest.header : null, str)) {
                    obdSession2.pendingRoute = null;
                }
                break;
        }
    }
}
