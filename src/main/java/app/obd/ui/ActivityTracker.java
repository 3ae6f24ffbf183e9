package app.obd.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.obd.tasks.DispatchTask;

/**
 * Counts the started activities; while at least one is on screen, DispatchTask kind 12 syncs the
 * support messages every 30 s.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DispatchTask loop = new DispatchTask(12, this);
    public Context context;
    public int activeCount;

    @Override
    public void onActivityStarted(Activity activity) {
        this.context = activity.getApplicationContext();
        this.activeCount++;
        if (this.activeCount == 1) {
            this.handler.removeCallbacks(this.loop);
            this.handler.post(this.loop);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.activeCount = Math.max(0, this.activeCount - 1);
        if (this.activeCount == 0) {
            this.handler.removeCallbacks(this.loop);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
