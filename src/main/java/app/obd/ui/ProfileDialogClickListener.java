/*
 * Click handler for the automatic profile dialog that starts the profile scan. It compares the OBD
 * session captured when the dialog was built with AppState.session at click time. If the session
 * has changed, it closes the dialog and either asks the user to reconnect or reopens the scan
 * dialog. Otherwise it resets the shared holders, builds the request list for the current mode and
 * hands all state to MainActivity.updateScanStatus. The Ref holders are shared with the code that
 * built the dialog, so writes on either side are visible to the other.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.jvm.internal.Ref;


public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Ref.IntRef modeHolder;
    public final Ref.BooleanRef flagHolder;

    public final Ref.LongRef counterHolder;
    public final List profileList;
    public final Ref.IntRef modeHolderQ;
    public final List sensorList;

    public final Ref.IntRef modeHolderJ;
    public final LinkedHashMap resultMap;
    public final Ref.IntRef modeHolderS;
    public final HashSet profile;

    public final Ref.ObjectRef dialogHolder;
    public final Ref.LongRef timeHolder;
    public final Ref.IntRef modeHolderI;
    public final Ref.IntRef modeHolderU;
    public final Ref.BooleanRef flagHolderV;
    public final boolean english;
    public final TextView statusView;
    public final TextView titleView;
    public final TextView detailView;
    public final ProgressBar progressBar;
    /**
     * The session that was live when the dialog was built; it is compared with the current one by
     * identity, not by equals.
     */
    public final ObdSession seenSet;

    public ProfileDialogClickListener(ObdSession seenSet, ProgressBar progressBar, TextView titleView, TextView statusView, TextView detailView, MainActivity activity, HashSet profile, LinkedHashMap resultMap, List profileList, List sensorList, Ref.BooleanRef flagHolder, Ref.BooleanRef flagHolderV, Ref.IntRef modeHolder, Ref.IntRef modeHolderI, Ref.IntRef modeHolderJ, Ref.IntRef modeHolderQ, Ref.IntRef modeHolderS, Ref.IntRef modeHolderU, Ref.LongRef timeHolder, Ref.LongRef counterHolder, Ref.ObjectRef dialogHolder, boolean english) {
        this.activity = activity;
        this.seenSet = seenSet;
        this.dialogHolder = dialogHolder;
        this.english = english;
        this.flagHolder = flagHolder;
        this.timeHolder = timeHolder;
        this.modeHolder = modeHolder;
        this.profileList = profileList;
        this.modeHolderI = modeHolderI;
        this.modeHolderJ = modeHolderJ;
        this.resultMap = resultMap;
        this.profile = profile;
        this.titleView = titleView;
        this.statusView = statusView;
        this.detailView = detailView;
        this.progressBar = progressBar;
        this.modeHolderQ = modeHolderQ;
        this.counterHolder = counterHolder;
        this.modeHolderS = modeHolderS;
        this.sensorList = sensorList;
        this.modeHolderU = modeHolderU;
        this.flagHolderV = flagHolderV;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        List list = MainActivity.MIN_PROBABLE_SCORE;
        MainActivity activity = this.activity;
        ObdSession obdSession = AppState.session;
        // dialogHolder.element must already hold the AlertDialog, or the cast and dismiss below
        // fail.
        Ref.ObjectRef dialogHolder = this.dialogHolder;
        ObdSession seenSession = this.seenSet;
        boolean english = this.english;
        // The session changed since the dialog was opened.
        if (obdSession != seenSession) {
            ((AlertDialog) dialogHolder.element).dismiss();
            // After a change, a missing or non-idle session means the user must reconnect; an idle
            // live session reopens the scan dialog instead.
            if (AppState.session == null || !AppState.idle) {
                activity.showMessageDialog(english ? "Connect to the car again, then start the automatic profile." : "اتصل بالسيارة مرة أخرى، ثم ابدأ الملف التلقائي.");
                return;
            } else {
                activity.showScanDialog();
                return;
            }
        }
        // Clears the flag and stamps the start time with elapsedRealtime, which wall-clock changes
        // do not affect, so later time differences stay correct.
        this.flagHolder.element = false;
        long jElapsedRealtime = SystemClock.elapsedRealtime();
        this.timeHolder.element = jElapsedRealtime;
        Ref.IntRef modeHolder = this.modeHolder;
        // Mode 0 builds PID requests from profileList and modeHolderI; any other mode builds
        // selection items into resultMap from the profile set.
        if (modeHolder.element == 0) {
            MainActivity.buildPidRequests(this.profileList, this.modeHolderI, seenSession);
        } else {
            MainActivity.buildSelectionItems(this.modeHolderJ, this.resultMap, seenSession, this.profile);
        }
        // Every holder is passed in so updateScanStatus can read and change the run state in
        // place.
        MainActivity.updateScanStatus(this.titleView, this.profileList, modeHolder, this.statusView, english, this.detailView, this.modeHolderI, this.resultMap, this.progressBar, this.modeHolderQ, this.counterHolder, this.modeHolderS, this.sensorList, 3, this.modeHolderU, this.flagHolderV, this.modeHolderJ, dialogHolder);
    }
}
