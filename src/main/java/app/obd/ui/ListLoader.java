/*
 * Runnable that searches vehicle profiles for a query and hands the results to a
 * SearchResultsUpdater on the activity's UI thread. The search itself runs on whichever thread
 * calls run. Only the update of the progress bar, adapter, label and list is posted to the UI
 * thread.
 */
package app.obd.ui;

import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Ref;

public final class ListLoader implements Runnable {

    public final MainActivity activity;

    public final String query;

    public final Ref.IntRef callback;

    public final int index;

    public final ProgressBar progressBar;

    public final Ref.ObjectRef adapter;

    public final TextView label;

    public final ListView listView;

    public ListLoader(MainActivity activity, String query, Ref.IntRef callback, int index, ProgressBar progressBar, Ref.ObjectRef adapter, TextView label, ListView listView) {
        this.activity = activity;
        this.query = query;
        this.callback = callback;
        this.index = index;
        this.progressBar = progressBar;
        this.adapter = adapter;
        this.label = label;
        this.listView = listView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        List<Integer> list = MainActivity.PRIMARY_PIDS;
        // callback, index and the views are passed through unchanged, so the updater gets the same
        // references captured at construction.
        this.activity.runOnUiThread(new SearchResultsUpdater(this.callback, this.index, this.progressBar, this.adapter, ServiceController.sizeTwentyTwo.searchProfiles(this.activity, this.query), this.label, this.query, this.listView, this.activity));
    }
}
