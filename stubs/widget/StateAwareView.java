// Stand-in for an appcompat view, which the app calls by this name: a view with a pending
// drawable-state refresh (the posted task) and its drawable-state refresh made callable.
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StateAwareView extends View {
    public Runnable pendingStateChange;

    public StateAwareView(Context context) {
        super(context);
    }

    public StateAwareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
