package app.obd.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;
import kotlin.jvm.internal.Ref;

/**
 * Search box of the vehicle database dialog: every edit starts a new background search with the
 * text as typed, the same way the dialog's first search starts.
 */
public final class SearchTextWatcher2 implements TextWatcher {
    public final Ref.IntRef searchState;
    public final ProgressBar progressBar;
    public final TextView hintText;
    public final MainActivity activity;
    public final Ref.ObjectRef results;
    public final ListView listView;

    public SearchTextWatcher2(Ref.IntRef searchState, ProgressBar progressBar, TextView hintText, MainActivity activity, Ref.ObjectRef results, ListView listView) {
        this.searchState = searchState;
        this.progressBar = progressBar;
        this.hintText = hintText;
        this.activity = activity;
        this.results = results;
        this.listView = listView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable != null ? editable.toString() : "";
        MainActivity.startBackgroundSearch(this.searchState, this.progressBar, this.hintText, this.activity, this.results, this.listView, text);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
