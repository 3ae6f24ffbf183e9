/*
 * Counts activity starts and stops to tell whether any of the app's activities is visible. The
 * first start while not in the foreground sets foreground and calls RadarDataStore.startUpdate.
 * When the count falls to zero, stopRunnable is posted 700 ms later on the main-thread handler. A
 * start within that window cancels the post, so a switch between activities does not run the stop
 * task.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Number of activities started and not yet stopped.
     */
    public int startedCount;
    /**
     * Guards startUpdate so it runs only on a start that finds this false.
     */
    public boolean foreground;
    public final BackgroundTask2 stopRunnable = new BackgroundTask2(11, this);

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "a");
        Intrinsics.checkNotNullParameter(bundle, "b");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
        this.startedCount++;
        // Removing before the foreground check cancels a pending stop task even when already in
        // the foreground, which is the case during a switch between activities.
        this.handler.removeCallbacks(this.stopRunnable);
        if (this.foreground) {
            return;
        }
        this.foreground = true;
        RadarDataStore radarDataStore = RadarDataStore.instance;
        RadarDataStore.startUpdate(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
        int i = this.startedCount - 1;
        this.startedCount = i;
        if (i == 0) {
            // Only the transition to zero posts the task. While another activity is starting, the
            // count stays above zero or rises again before the 700 ms pass.
            this.handler.postDelayed(this.stopRunnable, 700L);
        }
    }
}
