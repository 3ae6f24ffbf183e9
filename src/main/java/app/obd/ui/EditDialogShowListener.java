/*
 * Finishes wiring a dialog once it is shown. It hides the neutral button and gives the negative
 * button a handler built from the activity, the language flag and the dialog ref. The positive
 * button gets a step handler that receives all the shared state this listener holds. The Ref
 * fields are mutable cells shared with whoever built the dialog, so counters, flags and selections
 * the step handler changes are seen by every other holder of the same refs. The maps, sets and
 * lists are passed on by reference in the same way.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Ref;

public final class EditDialogShowListener implements DialogInterface.OnShowListener {

    /**
     * Holds the AlertDialog; it must be set before the dialog is shown, since onShow dereferences
     * it for each of the three buttons.
     */
    public final Ref.ObjectRef dialog;

    public final MainActivity activity;

    public final boolean english;

    public final Ref.IntRef refresh;

    public final Ref.BooleanRef reset;

    public final Ref.IntRef scan;

    public final HashMap cache;

    public final Ref.ObjectRef selectSensor;

    public final Ref.ObjectRef selectCommand;

    public final Ref.ObjectRef selectUnit;

    public final Ref.LongRef labelProvider;

    public final ObdSession input;

    public final Ref.IntRef onProbe;

    public final List rows;

    public final LinkedHashMap lookup;

    public final Ref.LongRef parser;

    public final Ref.IntRef onResult;

    public final HashSet seen;

    public final TextView status;

    public final List items;

    public final TextView title;

    public final TextView hint;

    public final Ref.IntRef onError;

    public final ProgressBar progress;

    public final Ref.IntRef onDone;

    public final Ref.BooleanRef onSkip;

    public final Set visited;

    public final boolean autoRun;

    public final HashMap byId;

    public final HashMap byName;

    public final HashMap byKey;

    /**
     * The parameter order differs from the field declaration order. The same parameter order is
     * reused when building the StepButtonListener, so adding state means updating both signatures
     * consistently.
     */
    public EditDialogShowListener(ObdSession input, ProgressBar progress, TextView status, TextView title, TextView hint, MainActivity activity, HashMap cache, HashMap byId, HashMap byName, HashMap byKey, HashSet seen, LinkedHashMap lookup, List rows, List items, Set visited, Ref.BooleanRef reset, Ref.BooleanRef onSkip, Ref.IntRef refresh, Ref.IntRef scan, Ref.IntRef onProbe, Ref.IntRef onResult, Ref.IntRef onError, Ref.IntRef onDone, Ref.LongRef labelProvider, Ref.LongRef parser, Ref.ObjectRef dialog, Ref.ObjectRef selectSensor, Ref.ObjectRef selectCommand, Ref.ObjectRef selectUnit, boolean english, boolean autoRun) {
        this.dialog = dialog;
        this.activity = activity;
        this.english = english;
        this.refresh = refresh;
        this.reset = reset;
        this.scan = scan;
        this.cache = cache;
        this.selectSensor = selectSensor;
        this.selectCommand = selectCommand;
        this.selectUnit = selectUnit;
        this.labelProvider = labelProvider;
        this.input = input;
        this.onProbe = onProbe;
        this.rows = rows;
        this.lookup = lookup;
        this.parser = parser;
        this.onResult = onResult;
        this.seen = seen;
        this.status = status;
        this.items = items;
        this.title = title;
        this.hint = hint;
        this.onError = onError;
        this.progress = progress;
        this.onDone = onDone;
        this.onSkip = onSkip;
        this.byId = byId;
        this.byName = byName;
        this.byKey = byKey;
        this.visited = visited;
        this.autoRun = autoRun;
    }

    /**
     * Runs after show because the dialog's buttons only exist once it is built; -3, -2 and -1 are
     * the neutral, negative and positive button ids, and 8 is View.GONE. Setting a click listener
     * on the button itself replaces the builder-level handling, so a press no longer dismisses the
     * dialog automatically and these listeners decide when it closes.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ((AlertDialog) this.dialog.element).getButton(-3).setVisibility(8);
        ((AlertDialog) this.dialog.element).getButton(-2).setOnClickListener(new ActionClickListener3(this.activity, this.english, this.dialog));
        ((AlertDialog) this.dialog.element).getButton(-1).setOnClickListener(new StepButtonListener(this.input, this.progress, this.status, this.title, this.hint, this.activity, this.cache, this.byId, this.byName, this.byKey, this.seen, this.lookup, this.rows, this.items, this.visited, this.reset, this.onSkip, this.refresh, this.scan, this.onProbe, this.onResult, this.onError, this.onDone, this.labelProvider, this.parser, this.selectSensor, this.selectCommand, this.selectUnit, this.dialog, this.english, this.autoRun));
    }
}
