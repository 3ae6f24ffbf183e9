/*
 * Reacts to every edit of a search field by passing the full text first to a callback and then to
 * the activity's row filter over a list of items.
 */
package app.obd.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;

import app.functions.Transform;

public final class FilterTextWatcher implements TextWatcher {
    public final Transform filterCallback;
    public final MainActivity activity;
    public final ArrayList items;

    public FilterTextWatcher(Transform transform, MainActivity mainActivity, ArrayList arrayList) {
        this.filterCallback = transform;
        this.activity = mainActivity;
        this.items = arrayList;
    }

    /**
     * Only the final text matters here, so the before and during hooks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i0, int i1) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i0, int i1) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A null Editable is treated as an empty query, so both receivers get "" rather than null.
        String query = editable != null ? editable.toString() : null;
        if (query == null) {
            query = "";
        }

        this.filterCallback.invoke(query);
        MainActivity.filterRowsByQuery(this.activity, query, this.items);
    }
}
