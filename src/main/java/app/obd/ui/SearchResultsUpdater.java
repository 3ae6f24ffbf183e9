/*
 * Applies the result of a car search to the screen as a Runnable holding that search's results.
 * Only when its requestId still matches the shared counter does it hide the progress bar and
 * publish the results through the shared holder. It then writes a count or empty-state message and
 * installs a new ItemAdapter built on that holder.
 */
package app.obd.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.PluralFormatter;
import app.strings.StringConcat;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class SearchResultsUpdater implements Runnable {
    /**
     * Shared request counter; run changes views only when it still equals requestId.
     */
    public final Ref.IntRef request;
    public final int requestId;
    public final ProgressBar progress;
    /**
     * Holder shared with the ItemAdapter built in run; it is filled before the adapter is created.
     */
    public final Ref.ObjectRef resultHolder;
    public final Object results;
    public final TextView statusText;
    public final String query;
    public final ListView listView;
    public final MainActivity activity;

    public SearchResultsUpdater(Ref.IntRef request, int requestId, ProgressBar progress, Ref.ObjectRef resultHolder, List results, TextView statusText, String query, ListView listView, MainActivity activity) {
        this.request = request;
        this.requestId = requestId;
        this.progress = progress;
        this.resultHolder = resultHolder;
        this.results = results;
        this.statusText = statusText;
        this.query = query;
        this.listView = listView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Ref.IntRef request = this.request;
        int requestId = this.requestId;
        View progress = this.progress;
        Ref.ObjectRef resultHolder = this.resultHolder;
        Object results = this.results;
        TextView statusText = this.statusText;
        String query = this.query;
        ListView listView = this.listView;
        MainActivity activity = this.activity;
        List list = MainActivity.PRIMARY_PIDS;
        // Ignore results of a search that a newer one has replaced
        if (request.element == requestId) {
            // Visibility 8 is GONE, so the progress bar also stops taking layout space.
            progress.setVisibility(8);
            resultHolder.element = results;
            if (((List) results).isEmpty()) {
                // Empty results show the database-extraction wait message when StringsKt.isBlank(query)
                // holds, and the no-match message otherwise.
                statusText.setText(Translator.translate(StringsKt.isBlank(query) ? "جاري استخراج قاعدة البيانات، يرجى الانتظار..." : "لا توجد سيارات مطابقة لهذا البحث"));
            } else {
                boolean english = Translator.translationEnabled;
                String text;
                // English picks the singular only for exactly one result: 1 gives "Found 1 car"
                // and 3 gives "Found 3 cars".
                if (english) {
                    text = "Found " + ((List) results).size() + " " + (((List) results).size() == 1 ? "car" : "cars");
                } else {
                    // Arabic passes the count and four word forms to PluralFormatter.pluralize,
                    // then joins the result to the prefix with StringConcat.concat.
                    int size = ((List) results).size();
                    text = StringConcat.concat("تم العثور على ", size == 0 ? "0 سيارة" : PluralFormatter.pluralize(size, "سيارة واحدة", "سيارتين", "سيارات", "سيارة"));
                }
                statusText.setText(text);
            }
            // A new adapter is set even for empty results, replacing whatever list was shown
            // before.
            listView.setAdapter(new ItemAdapter(activity, resultHolder));
        }
    }
}
