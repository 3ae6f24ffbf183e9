// Stand-in for appcompat's SearchView (see ActionBarOverlayLayout), under the field and method
// names of the app's shrunk build: the query field (p), the last query (V), the submit button (u),
// the voice button (w_3), whether voice search is on (U) and whether the view is collapsed (N).
// t(hasText) shows submit while there is text, p() shows the clear button while there is text,
// s() shows the button area while submit or voice shows.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public final EditText p;
    public final View u;
    public final View w_3;
    public CharSequence V;
    public boolean U;
    public boolean N;
    private final Button close;
    private final LinearLayout buttons;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        p = new EditText(context);
        close = new Button(context);
        close.setText("Clear");
        close.setOnClickListener(v -> p.setText(""));
        Button submit = new Button(context);
        submit.setText("Go");
        u = submit;
        Button voice = new Button(context);
        voice.setText("Voice");
        w_3 = voice;
        buttons = new LinearLayout(context);
        buttons.addView(u);
        buttons.addView(w_3);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        addView(close);
        addView(buttons);
        t(false);
        w_3.setVisibility(View.GONE);
        p();
        s();
    }

    public void t(boolean hasText) {
        u.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    public void p() {
        close.setVisibility(TextUtils.isEmpty(p.getText()) ? View.GONE : View.VISIBLE);
    }

    public void s() {
        boolean shown = u.getVisibility() == View.VISIBLE || w_3.getVisibility() == View.VISIBLE;
        buttons.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
