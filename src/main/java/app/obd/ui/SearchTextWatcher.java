/*
 * A text watcher whose behaviour, and the type its target is cast to, depend on kind. Kind 0
 * passes the finished text to a Transform after each edit. Any other kind treats the target as a
 * SearchView and refreshes its state on each text change. Callbacks that a kind does not use
 * return at once.
 */
package app.obd.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import functions.Transform;

public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public SearchTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onEditableChanged(Editable editable) {
    }

    private final void onTextBefore(int start, int before, int count, CharSequence text) {
    }

    private final void onTextChangedEvent(int start, int before, int count, CharSequence text) {
    }

    private final void onTextChangingEvent(int start, int before, int count, CharSequence text) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = null;
        switch (this.kind) {
            case 0:
                Transform listener = (Transform) this.target;
                // A null editable, or a null string from it, is forwarded as an empty string, so
                // the listener never receives null.
                if (editable != null) {
                    text = editable.toString();
                }
                if (text == null) {
                    text = "";
                }
                listener.apply(text);
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                return;
            default:
                SearchView searchView = (SearchView) this.target;
                // The current text is stored in V before the emptiness test, and t is then called
                // with whether any text is present.
                boolean isEmpty = TextUtils.isEmpty(searchView.V = searchView.p.getText());
                searchView.t(!isEmpty);
                // w_3 stays hidden unless U is set, N is not, and the text is empty; only in that
                // case is u hidden and w_3 shown.
                int visibility = View.GONE;
                if (searchView.U && !searchView.N && isEmpty) {
                    searchView.u.setVisibility(View.GONE);
                    visibility = View.VISIBLE;
                }
                searchView.w_3.setVisibility(visibility);
                searchView.p();
                searchView.s();
                text.toString();
                return;
        }
    }
}
