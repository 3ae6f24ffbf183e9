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

/**
 * Wires the step dialog's buttons once it is shown. Every collection and holder is shared by
 * reference with StepButtonListener, so state built up across clicks lives in these objects and
 * not in this listener.
 */
public final class EditDialogShowListener implements DialogInterface.OnShowListener {

    public final v1.q_2 dialog;

    public final MainActivity activity;

    public final boolean english;

    public final v1.o_2 refresh;

    public final v1.l_2 reset;

    public final v1.o_2 scan;

    public final HashMap cache;

    public final v1.q_2 selectSensor;

    public final v1.q_2 selectCommand;

    public final v1.q_2 selectUnit;

    public final v1.p_2 labelProvider;

    public final ObdSession input;

    public final v1.o_2 onProbe;

    public final List rows;

    public final LinkedHashMap lookup;

    public final v1.p_2 parser;

    public final v1.o_2 onResult;

    public final HashSet seen;

    public final TextView status;

    public final List items;

    public final TextView title;

    public final TextView hint;

    public final v1.o_2 onError;

    public final ProgressBar progress;

    public final v1.o_2 onDone;

    public final v1.l_2 onSkip;

    public final Set visited;

    public final boolean autoRun;

    public final HashMap byId;

    public final HashMap byName;

    public final HashMap byKey;

    public EditDialogShowListener(ObdSession input, ProgressBar progress, TextView status, TextView title, TextView hint, MainActivity activity, HashMap cache, HashMap byId, HashMap byName, HashMap byKey, HashSet seen, LinkedHashMap lookup, List rows, List items, Set visited, v1.l_2 reset, v1.l_2 onSkip, v1.o_2 refresh, v1.o_2 scan, v1.o_2 onProbe, v1.o_2 onResult, v1.o_2 onError, v1.o_2 onDone, v1.p_2 labelProvider, v1.p_2 parser, v1.q_2 dialog, v1.q_2 selectSensor, v1.q_2 selectCommand, v1.q_2 selectUnit, boolean english, boolean autoRun) {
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
     * getButton returns buttons only after the dialog is shown, which is why this is done here and
     * not when the dialog is built. Setting a click listener on the button itself replaces the
     * default handler that dismisses the dialog, so the negative and positive buttons leave it
     * open unless their listeners close it. The neutral button (-3) is hidden with GONE (8). The
     * negative (-2) and positive (-1) buttons get their own listeners.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ((AlertDialog) this.dialog.a).getButton(-3).setVisibility(8);
        ((AlertDialog) this.dialog.a).getButton(-2).setOnClickListener(new ActionClickListener3(this.activity, this.english, this.dialog));
        ((AlertDialog) this.dialog.a).getButton(-1).setOnClickListener(new StepButtonListener(this.input, this.progress, this.status, this.title, this.hint, this.activity, this.cache, this.byId, this.byName, this.byKey, this.seen, this.lookup, this.rows, this.items, this.visited, this.reset, this.onSkip, this.refresh, this.scan, this.onProbe, this.onResult, this.onError, this.onDone, this.labelProvider, this.parser, this.selectSensor, this.selectCommand, this.selectUnit, this.dialog, this.english, this.autoRun));
    }
}
