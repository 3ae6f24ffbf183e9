// Stand-in for appcompat's EditText, which the app calls by this name: the platform's edit text.
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SnoozeStore extends EditText {
    public SnoozeStore(Context context) {
        super(context);
    }

    public SnoozeStore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
