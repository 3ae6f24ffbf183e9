// Stand-in for androidx.emoji2's views-integration editable factory, which the app calls by this
// name: the one shared factory (made under LOCK by app.dispatch.TypedHolder) and the layout
// change-watcher class it looked up; the editables it makes are the platform's plain ones.
package editing;

import android.text.Editable;

public final class WatcherEditableFactory extends Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile WatcherEditableFactory instance;
    public static Class<?> watcherClass;
}
