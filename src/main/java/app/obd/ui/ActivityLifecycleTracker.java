/*
 * Lifecycle callbacks whose behaviour is chosen by mode. Mode 0 hooks a TypefaceLayoutListener
 * onto each new activity's decor view. Any other mode points ImportantPopupManager at the resumed
 * activity and clears that state again on pause. In both modes, every callback null-checks the
 * activity (and the bundle when state is saved), and the started, stopped, save-state and
 * destroyed callbacks do nothing more. Pause clears the manager's static fields only when they
 * still refer to the pausing activity.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
   /**
    * 0 selects the layout-listener behaviour, and every other value selects the popup tracking.
    */
   public final int mode;

   public ActivityLifecycleTracker(int mode) {
      this.mode = mode;
   }

   @Override
   public final void onActivityCreated(Activity activity, Bundle bundle) {
      switch (mode) {
         case 0:
            Intrinsics.checkNotNullParameter(activity, "a");
            Window window = activity.getWindow();
            // When the activity has no window or no decor view, nothing is attached.
            if (window != null) {
               final View decor = window.getDecorView();
               if (decor != null) decor.getViewTreeObserver().addOnGlobalLayoutListener(new TypefaceLayoutListener(decor));
            }
            break;
         default:
            Intrinsics.checkNotNullParameter(activity, "a");
            break;
      }
   }
   @Override
   public final void onActivityStarted(Activity activity) {
      switch (mode) {
         case 0:
            Intrinsics.checkNotNullParameter(activity, "a");
            break;
         default:
            Intrinsics.checkNotNullParameter(activity, "a");
            break;
      }
   }
   @Override
   public final void onActivityResumed(Activity activity) {
      switch (mode) {
         case 0:
            Intrinsics.checkNotNullParameter(activity, "a");
            break;
         default:
            Intrinsics.checkNotNullParameter(activity, "a");
            // A weak reference is stored, so the manager does not keep the activity from being
            // collected. BackgroundTask2 with code 3 is posted to the manager's handler to run
            // later rather than inside this callback.
            ImportantPopupManager.activityRef = new WeakReference<>(activity);
            ImportantPopupManager.mainHandler.post(new BackgroundTask2(3, activity));
            break;
      }
   }
   @Override
   public final void onActivityPaused(Activity activity) {
      switch (mode) {
         case 0:
            Intrinsics.checkNotNullParameter(activity, "a");
            break;
         default:
            Intrinsics.checkNotNullParameter(activity, "a");
            // Drop the references held for this activity and close the dialog shown over it
            Reference activityReference = ImportantPopupManager.activityRef;
            // This is an identity comparison, so references that already point at another activity
            // are left as they are.
            if ((activityReference != null ? ((Activity) activityReference.get()) : null) == activity) {
               Handler handler2 = ImportantPopupManager.mainHandler;
               ImportantPopupManager.activityRef = null;
            }
            Reference reference = ImportantPopupManager.dialogActivityRef;
            if ((reference != null ? (Activity) reference.get() : null) == activity) {
               ImportantPopupManager.dialogActivityRef = null;
               Dialog dialog = ImportantPopupManager.dialog;
               if (dialog != null) {
                  // The field is cleared before the dismiss attempt, and any exception from
                  // isShowing or dismiss is swallowed, so the manager ends with no dialog either
                  // way. dialogShowing is reset even when no dialog was held.
                  ImportantPopupManager.dialog = null;
                  try {
                     if (dialog.isShowing()) dialog.dismiss();
                  } catch (Exception unused) {
                  }
               }
               ImportantPopupManager.dialogShowing = false;
            }
            break;
      }
   }
   @Override
   public final void onActivityStopped(Activity activity) {
      switch (mode) {
         case 0:
            Intrinsics.checkNotNullParameter(activity, "a");
            break;
         default:
            Intrinsics.checkNotNullParameter(activity, "a");
            break;
      }
   }
   @Override
   public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
      switch (mode) {
         case 0:
            Intrinsics.checkNotNullParameter(activity, "a");
            Intrinsics.checkNotNullParameter(bundle, "b");
            break;
         default:
            Intrinsics.checkNotNullParameter(activity, "a");
            Intrinsics.checkNotNullParameter(bundle, "b");
            break;
      }
   }
   @Override
   public final void onActivityDestroyed(Activity activity) {
      switch (mode) {
         case 0:
            Intrinsics.checkNotNullParameter(activity, "a");
            break;
         default:
            Intrinsics.checkNotNullParameter(activity, "a");
            break;
      }
   }
}
