/*
 * Filters a list shown by MainActivity as the user types, in one of two modes set by the
 * constructor. Mode 0 filters SensorSpec items for a Spinner in afterTextChanged and rebuilds its
 * adapter; mode 1 passes each change to MainActivity.filterListByQuery for a ListView in
 * onTextChanged. In mode 0 holder is the list the spinner shows, so a spinner position indexes it.
 */
package app.obd.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class SearchFilter implements TextWatcher {
    public final Ref.ObjectRef holder;
    public final int kind;
    public final MainActivity mainActivity;
    // The Spinner in mode 0, the full item list in mode 1.
    public final Object spinnerOrItems;
    // The full item list in mode 0, the ListView in mode 1.
    public final Object itemsOrListView;

    public SearchFilter(MainActivity mainActivity, Ref.ObjectRef holder, Spinner spinner, ArrayList arrayList) {
        this.kind = 0;
        this.mainActivity = mainActivity;
        this.holder = holder;
        this.spinnerOrItems = spinner;
        this.itemsOrListView = arrayList;
    }

    public SearchFilter(Ref.ObjectRef holder, List list, ListView listView, MainActivity mainActivity) {
        this.kind = 1;
        this.mainActivity = mainActivity;
        this.holder = holder;
        this.spinnerOrItems = list;
        this.itemsOrListView = listView;
    }

    private final void ignoreAfter(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreBefore(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreEditable(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int i = this.kind;
        Ref.ObjectRef holder = this.holder;
        Object itemsOrListView = this.itemsOrListView;
        Object spinnerOrItems = this.spinnerOrItems;
        switch (i) {
            case 0:
                MainActivity mainActivity = this.mainActivity;
                // A null editable counts as an empty query. The trimmed text goes through
                // normalizeText, as does each name, so both sides are compared in the same form.
                String text = editable != null ? editable.toString() : null;
                String trimmed = StringsKt.trim(text == null ? "" : text).toString();
                List list = MainActivity.PRIMARY_PIDS;
                mainActivity.getClass();
                String normalizeText = MainActivity.normalizeText(trimmed);
                List list2 = (List) holder.element;
                Spinner spinner = (Spinner) spinnerOrItems;
                // The current choice is read from the old holder list before filtering so it can
                // be found again afterwards; getOrNull gives null if the position is out of range.
                SensorSpec selected = (SensorSpec) CollectionsKt.getOrNull(list2, spinner.getSelectedItemPosition());
                ArrayList arrayList = (ArrayList) itemsOrListView;
                ArrayList arrayList2 = new ArrayList();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    SensorSpec sensorSpec = (SensorSpec) next;
                    // An empty query keeps every item; otherwise an item stays if its normalized
                    // name contains the query as a case-sensitive substring.
                    if (normalizeText.length() == 0 || StringsKt.contains(MainActivity.normalizeText(sensorSpec.name), normalizeText, false)) {
                        arrayList2.add(next);
                    }
                }
                // If nothing matches, the full list is shown instead, so the spinner never
                // empties; with items Speed and RPM and a query matching neither, both stay.
                if (arrayList2.isEmpty()) {
                    arrayList2 = arrayList;
                }
                // holder is set before the adapter is built, so its order matches the names built
                // next.
                holder.element = arrayList2;
                ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    String name = ((SensorSpec) it2.next()).name;
                    boolean translationEnabled = Translator.translationEnabled;
                    // The spinner shows translated names, while holder keeps the SensorSpec
                    // objects.
                    names.add(Translator.translate(name));
                }
                spinner.setAdapter(new ArrayAdapter(mainActivity, android.R.layout.simple_spinner_dropdown_item, names));
                // The earlier choice is selected again at its new index, or position 0 if it was
                // filtered out or null. Example: RPM at position 1 in Speed, RPM, Coolant moves to
                // 0 once only RPM is left.
                int indexOf = ((List) holder.element).indexOf(selected);
                if (indexOf < 0) {
                    indexOf = 0;
                }
                spinner.setSelection(indexOf);
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 1:
                // Mode 1 passes the raw text untrimmed, and a null sequence becomes an empty
                // query.
                String text = charSequence != null ? charSequence.toString() : null;
                String query = text == null ? "" : text;
                MainActivity.filterListByQuery(this.holder, (List) this.spinnerOrItems, (ListView) this.itemsOrListView, this.mainActivity, query);
                return;
            default:
                return;
        }
    }
}
