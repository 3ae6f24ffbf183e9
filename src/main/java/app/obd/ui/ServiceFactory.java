/*
 * Returns a value chosen by kind each time a() is called. Kinds 1, 4 and 5 give a new main-looper
 * Handler, kind 3 gives a cubic PathInterpolator with control points (0.2, 0) and (0, 1), and any
 * other value gives the elapsed-realtime clock. Kinds 0 and 2 run a side effect and return Unit.
 */
package app.obd.ui;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.PathInterpolator;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceFactory implements u1.a_2 {
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object a() {
        Unit result = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                VoiceAnnouncer.speakNext();
                return result;
            case 1:
                return new Handler(Looper.getMainLooper());
            case 2:
                if (SubscriptionManager.isActive()) {
                    Application application = SubscriptionManager.app;
                    if (application == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    // Starts the assistant only while a subscription is active; otherwise kind 2
                    // does nothing.
                    AssistantHelper.startAssistantWithDefaults(application, false, 6);
                }
                return result;
            case 3:
                return new PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f);
            case 4:
                return new Handler(Looper.getMainLooper());
            case 5:
                return new Handler(Looper.getMainLooper());
            default:
                // The value is boxed because a() returns Object. The clock counts from boot and is
                // not affected by wall-clock changes.
                return Long.valueOf(SystemClock.elapsedRealtime());
        }
    }
}
