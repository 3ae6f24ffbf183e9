/*
 * Receives probe events from an identifier scan and turns the answers into tappable rows plus a
 * running status line. Each call ignores events that are not Probe, or whose header differs from
 * the identifier being scanned. The caller passes in the refusal counter and the result list as
 * shared objects, so the counts add up across calls for the whole scan.
 */
package app.obd.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.List;

import functions.Transform;
import kotlin.jvm.internal.Intrinsics;
import Collections2.ListUtils2;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;

public final class SearchResultHandler implements Transform {
    public final MainActivity activity;
    public final ArrayList results;
    public final String identifier;
    public final Ref.IntRef counter;
    public final TextView statusView;
    /**
     * Despite its name, this flag picks the language of the status text: true gives English, false
     * gives Arabic.
     */
    public final boolean done;
    public final String label;
    public final LinearLayout container;

    public SearchResultHandler(String identifier, Ref.IntRef state, TextView statusView, boolean done, ArrayList results, String label, LinearLayout container, MainActivity activity) {
        this.identifier = identifier;
        this.counter = state;
        this.statusView = statusView;
        this.done = done;
        this.results = results;
        this.label = label;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public final Object apply(Object e) {
        BaseState event = (BaseState) e;
        List projected = MainActivity.PRIMARY_PIDS;
        Intrinsics.checkNotNullParameter(event, "e");
        Unit u = Unit.INSTANCE;
        if (event instanceof Probe) {
            Probe probe = (Probe) event;
            String str2 = probe.header;
            String ident = this.identifier;
            if (Intrinsics.areEqual(str2, ident)) {
                Ref.IntRef state = this.counter;
                // A probe with a refusal counts as refused. It is also listed if it carries bytes.
                if (probe.refusal != null) state.element++;
                boolean success = probe.bytes != null;
                ArrayList list = this.results;
                if (success) {
                    List bytes = probe.bytes;
                    String formatted = ListUtils2.joinToString(bytes, " ", null, null, new SensorValueMapper(26), 30);
                    // Each answer is recorded as text and also shown as a row in the first palette
                    // colour. Tapping the row opens DialogClickListener3 with the identifier, the
                    // event and its bytes.
                    list.add(ident + " " + probe.command + ": " + formatted);
                    String str = "✓ " + probe.command + " • " + formatted;
                    int i = ThemeManager.getPalette()[0];
                    MainActivity activity = this.activity;
                    TextView textView = activity.createTextView(str, 13.0f, i);
                    textView.setPadding(0, activity.dpToPx(6), 0, activity.dpToPx(6));
                    View.OnClickListener clickListener = new DialogClickListener3(activity, ident, event, bytes, 6);
                    textView.setOnClickListener(clickListener);
                    this.container.addView(textView);
                }
                // The final probe replaces the progress text with a summary; 12 answered and 3
                // refused gives "Done • 12 identifiers answered • 3 refused". Earlier probes show
                // progress such as "label • 4/20 • answered 2".
                if (probe.done) {
                    int count = list.size();
                    this.statusView.setText(this.done ? "Done • " + count + " identifiers answered • " + state.element + " refused\nTap a result to add it as a sensor." : "انتهى • " + count + " معرّف يرد • " + state.element + " رفض\nاضغط على نتيجة لإضافتها كحساس.");
                } else {
                    String text = this.done ? this.label + " • " + probe.index + "/" + probe.total + " • answered " + list.size() : this.label + " • " + probe.index + "/" + probe.total + " • يرد " + list.size();
                    this.statusView.setText(text);
                }
            }
        }
        // Returns Unit for every event; the work is done through side effects on the views and
        // shared counters.
        return u;
    }
}
