// Stand-in for androidx.fragment's FragmentManager under the field names of the app's shrunk
// build (see Fragment): the parent fragment (o, null for an activity's manager) and the lifecycle
// callback dispatcher (k, the app's TypedHolder kind 13 made for this manager).
package androidx.fragment.app;

import app.dispatch.TypedHolder;

public class FragmentManager {
    public Fragment o;
    public final TypedHolder k = new TypedHolder(this);
}
