// Stand-in for androidx.fragment's Fragment (androidx.fragment fails Maven's version-conflict
// resolution here, and the app reaches into its shrunk internals): the manager it is attached to,
// its postponed enter transition and its enter shared-element callback.
package androidx.fragment.app;

import android.app.SharedElementCallback;

public class Fragment {
    FragmentManager manager;
    boolean postponed;
    SharedElementCallback enterTransitionCallback;

    public final FragmentManager getParentFragmentManager() {
        if (manager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return manager;
    }

    public void startPostponedEnterTransition() {
        postponed = false;
    }

    public SharedElementCallback getEnterTransitionCallback() {
        return enterTransitionCallback;
    }
}
