/*
 * Each time the search text changes, this recomputes which rows of a string list match it, then
 * asks MainActivity to redraw the checked list. It stores the matching indices, not the items, in
 * a reference shared with the caller, so the redraw and later readers see the same filtered view
 * of an unchanged item list.
 */
package app.obd.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/** Filters the list rows by the typed text and redraws the list. */
public final class ListSearchWatcher implements android.text.TextWatcher {
    public final MainActivity activity;
    public final android.widget.ListView listView;
    public final ArrayList items;
    public final int rowId;
    /**
     * This holder is shared with whoever built the watcher, and each edit replaces its element
     * with a fresh list of matching indices.
     */
    public final Ref.ObjectRef filterResult;

    public ListSearchWatcher(int rowId, android.widget.ListView lv,
                              MainActivity activity, ArrayList items,
                              Ref.ObjectRef filterResult) {
        this.activity = activity;
        this.filterResult = filterResult;
        this.items = items;
        this.listView = lv;
        this.rowId = rowId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        String raw = s == null ? "" : s.toString();
        String q = MainActivity.normalizeForSearch(StringsKt.trim(raw).toString());
        ArrayList all = this.items;
        ArrayList filtered = new ArrayList();
        // Each item is normalized the same way as the query and matched as a case-sensitive
        // substring. An empty query keeps every index, so three items give [0, 1, 2].
        for (int i : CollectionsKt.getIndices(all)) {
            if (q.length() == 0 || StringsKt.contains(MainActivity.normalizeForSearch((String) all.get(i)), q, false))
                filtered.add(Integer.valueOf(i));
        }
        filterResult.element = filtered;
        MainActivity.updateCheckedList(rowId, listView, activity, all, filterResult);
    }

}
