package app;

import com.meldarel.obd.PasswordRecoveryActivity;
import kotlin.Unit;

/**
 * Listener in PasswordRecovery.listeners: redraws the recovery screen's status whenever the
 * recovery request state changes. kind is the listener id the screen registers (7).
 */
public final class PasswordRecoveryObserver implements u1.a_2 {
    public final int kind;
    public final PasswordRecoveryActivity activity;

    public PasswordRecoveryObserver(int kind, PasswordRecoveryActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object a() {
        this.activity.refreshStatus();
        return Unit.INSTANCE;
    }
}
