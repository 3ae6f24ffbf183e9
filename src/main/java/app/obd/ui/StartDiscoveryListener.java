/*
 * When the dialog's start button is pressed, turns the selected protocol and target into a list of
 * probe commands and hands them to the session as a pending request. It then opens a progress
 * dialog. A SearchResultHandler added to AppState.listeners writes to the status text and results
 * column and collects results into a list. Dismissing the dialog calls DialogDismissListener2 with
 * that handler, the session and the target.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class StartDiscoveryListener implements DialogInterface.OnClickListener {

    public final List targetOptions;
    public final Spinner targetSpinner;

    public final MainActivity activity;
    public final ObdSession session;

    public final List protocolOptions;
    public final Spinner protocolSpinner;

    public StartDiscoveryListener(List protocolOptions, Spinner protocolSpinner, List targetOptions, Spinner targetSpinner, MainActivity activity, ObdSession session) {
        this.protocolOptions = protocolOptions;
        this.protocolSpinner = protocolSpinner;
        this.targetOptions = targetOptions;
        this.targetSpinner = targetSpinner;
        this.activity = activity;
        this.session = session;
    }

    @Override  // DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialogInterface, int n) {
        StartDiscoveryListener.startDiscovery(this.protocolOptions, this.protocolSpinner, this.targetOptions, this.targetSpinner, this.activity, this.session, dialogInterface, n);
    }

    private static void startDiscovery(List protoChoices, Spinner protoSpinner, List targetChoices, Spinner targetSpinner, MainActivity activity, ObdSession session, DialogInterface dialogInterface, int ignored) {
        List list = MainActivity.PRIMARY_PIDS;
        // Spinner positions index straight into the option lists, so each spinner's items must be
        // in the same order as its list.
        i1.e_2 selectedProto = (i1.e_2)protoChoices.get(protoSpinner.getSelectedItemPosition());
        // The selected entry is unpacked into protocol name, header and command range through its
        // three fields.
        String protoName = (String)selectedProto.a;
        String protoHeader = (String)selectedProto.b;
        y1.d_2 commandRange = (y1.d_2)selectedProto.c;
        String targetName = (String)((Pair)targetChoices.get(targetSpinner.getSelectedItemPosition())).getFirst();
        ArrayList<String> commandList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(commandRange, 10));
        Iterator iterator = commandRange.iterator();
        while (((y1.c)iterator).c) {
            int cmd = ((y1.c)iterator).a();
            // Header "21" gives a one-byte id as 21XX; any other header gives a two-byte id as
            // 22XXXX, in uppercase hex. For example, cmd 12 gives 210C and cmd 61840 gives 22F190.
            commandList.add(Intrinsics.areEqual(protoHeader, "21") ? String.format(Locale.US, "21%02X", Arrays.copyOf(new Object[]{Integer.valueOf(cmd)}, 1)) : String.format(Locale.US, "22%04X", Arrays.copyOf(new Object[]{Integer.valueOf(cmd)}, 1)));
        }
        boolean en = Translator.translationEnabled;
        TextView statusText = MainActivity.createLabel(activity, "", 14.0F);
        LinearLayout resultsColumn = Formatter.TextFormatter.newLayout(1, activity);
        LinearLayout container = Formatter.TextFormatter.newLayout(1, activity);
        container.setPadding(activity.dpToPx(18), activity.dpToPx(10), activity.dpToPx(18), activity.dpToPx(6));
        container.addView(statusText);
        container.addView(resultsColumn);
        ArrayList results = new ArrayList();
        Ref.IntRef remaining = new Ref.IntRef();

        SearchResultHandler handler = new SearchResultHandler(targetName, remaining, statusText, en, results, protoName, resultsColumn, activity);
        // The handler is added before the request is placed on the session, so it is already in
        // AppState.listeners when the session can act on the request.
        AppState.listeners.add(handler);
        session.pendingRoute = new ProbeRequest(targetName, commandList);
        statusText.setText(en ? "Starting…" : "جاري البدء…");

        String sharedLabel = en ? "Share results" : "مشاركة النتائج";
        String stopLabel = en ? "Stop" : "إيقاف";

        String dialogTitle = (en ? "Discovery • " : "الاكتشاف • ").concat(targetName);

        ScrollView scroll = new ScrollView(activity);
        scroll.addView(container);

        // Share passes protoName and the collected results list to ChoiceClickListener. Stop has
        // no listener of its own and only closes the dialog, which, like any dismissal, runs the
        // dismiss listener set below.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(dialogTitle).setView(scroll).setPositiveButton(sharedLabel, new ChoiceClickListener(activity, protoName, results)).setNegativeButton(stopLabel, null);

        DialogInterface.OnDismissListener dismissListener = new DialogDismissListener2(handler, session, targetName, 2);
        builder.setOnDismissListener(dismissListener).show();
    }
}
