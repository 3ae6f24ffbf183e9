/*
 * Holds password-recovery state in static fields: a Handler created on first use, a thread-safe
 * listener set, a volatile ready flag, and a private preferences file.
 */
package app.obd.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import models.LazyValue;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class PasswordRecovery {
    public static final LazyValue mainHandler = new LazyValue(new ServiceFactory(5));

    /**
     * CopyOnWriteArraySet lets listeners be iterated while others are added or removed, without
     * locking.
     */
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public static volatile boolean ready;

    public static SharedPreferences prefsFor(Context c) {
        Intrinsics.checkNotNullParameter(c, "c");
        return c.getSharedPreferences("password-recovery", Context.MODE_PRIVATE);
    }

    /**
     * The update runs on the Handler's thread, not the caller's.
     */
    public static void postUpdate() {
        ((Handler) mainHandler.getValue()).post(new ActionTask2(13));
    }
}
