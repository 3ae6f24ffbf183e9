/*
 * Each instance binds one page index to the shared container, scroll view, activity and view
 * lists, and on click forwards all of them to MainActivity.showPage, so one listener per row opens
 * that row's page.
 */
package app.obd.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;

/** Click listener that opens a page through {@link MainActivity#showPage}. */
public final class RowClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; the lists are held by reference, so changes the caller makes to them
     * later are seen at click time.
     */
    public final int index;
    public final LinearLayout container;
    public final ArrayList pageViews;
    public final ScrollView scrollView;
    public final ArrayList tabViews;
    public final MainActivity activity;

    public RowClickListener(int index, LinearLayout container, ScrollView scrollView, MainActivity activity,
                            ArrayList pageViews, ArrayList tabViews) {
        this.index = index;
        this.container = container;
        this.pageViews = pageViews;
        this.scrollView = scrollView;
        this.tabViews = tabViews;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.showPage(index, container, scrollView, activity, pageViews, tabViews);
    }
}
