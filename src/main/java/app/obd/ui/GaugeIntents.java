/*
 * Builds intents that open MainActivity on a given page, optionally focused on one gauge, and
 * wraps intents in PendingIntents.
 */
package app.obd.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meldarel.obd.MainActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class GaugeIntents {
    public static final List pids = CollectionsKt.listOf(new Integer[]{ 0, 1, 2, 4, 5, 6, 7, 8, 9, 10, 11 });

    public static Intent focusIntent(int pid, Context c, String gaugeId)
    { Intrinsics.checkNotNullParameter(gaugeId, "gaugeId");
      // Opens page 1 and adds the gauge id and pid under focusGauge and focusPid.
      Intent intent = openPageIntent(c, 1).putExtra("focusGauge", gaugeId).putExtra("focusPid", pid);
    { Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
      return intent; } }

    // Clear-top and single-top, so an existing MainActivity is reused.
    public static Intent openPageIntent(Context c, int page) { Intrinsics.checkNotNullParameter(c, "c");
    { Intent intent = (new Intent(c, MainActivity.class)).putExtra("openPage", page).addFlags(603979776);
    { Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
      return intent; } } }

    public static PendingIntent pendingActivity(Context c, int code, Intent i) {
    { Intrinsics.checkNotNullParameter(c, "c");
      // FLAG_UPDATE_CURRENT makes a later call with the same code and a matching intent replace
      // the stored extras; FLAG_IMMUTABLE stops whoever fires it from altering the intent, and
      // Android 12 and later require a mutability flag.
      PendingIntent act = PendingIntent.getActivity(c, code, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    { Intrinsics.checkNotNullExpressionValue(act, "getActivity(...)");
      return act; } } }
}
