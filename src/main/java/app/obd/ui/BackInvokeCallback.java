/*
 * Bridges the platform back-gesture callback to a stored target chosen by kind. Kinds 0 and 1
 * invoke the target as a Kotlin function, and any other kind runs it as a Runnable. The target's
 * type must match its kind, or the cast in onBackInvoked throws.
 */
package app.obd.ui;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/** Back-gesture callback that runs a stored action or runnable. */
public final class BackInvokeCallback implements OnBackInvokedCallback {
    public final Object target;
    public final int kind;

    public BackInvokeCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        switch (kind) {
            case 0: {
                ((Function0) target).invoke();
                return;
            }
            case 1: {
                Function0 action = (Function0) target;
                // Only kind 1 checks the action for null before invoking it. A null target here
                // fails with the parameter name rather than a bare NullPointerException.
                Intrinsics.checkNotNullParameter(action, "$onBackInvoked");
                action.invoke();
                return;
            }
            default: {
                ((Runnable) target).run();
                return;
            }
        }
    }
}
