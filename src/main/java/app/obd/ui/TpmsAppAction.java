/*
 * Runs one of four actions for a TpmsActivity, chosen by $kind and using the activity as its
 * Context; every case returns Unit.INSTANCE. Kind 0 gathers launcher apps into a picker dialog,
 * and kind 1 asks TpmsLauncher.openTargetApp to open an app. Kind 2 opens the usage-access
 * settings screen, and any other kind opens the overlay-permission screen for this package.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.meldarel.obd.TpmsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TpmsAppAction implements u1.a_2 {

    public final int $kind;
    public final TpmsActivity that;

    public TpmsAppAction(TpmsActivity activity, int i) {
        this.$kind = i;
        this.that = activity;
    }

    @Override
    public final Object a() {
        Unit unit = Unit.INSTANCE;
        Context context = this.that;
        switch (this.$kind) {
            case 0: {
                // Lists launcher apps other than this one, without duplicate packages, for picking the sensor app
                int i = TpmsActivity.DEFAULT_VALUE;
                Handler handler = TpmsLauncher.mainHandler;
                PackageManager packageManager = context.getPackageManager();

                // Queries activities answering MAIN with the LAUNCHER category; each result
                // becomes a pair of its visible label and its package name.
                Intent intentAddCategory = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
                List<ResolveInfo> listQueryIntentActivities = packageManager.queryIntentActivities(intentAddCategory, 0);
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(listQueryIntentActivities, 10));
                for (ResolveInfo resolveInfo : listQueryIntentActivities) {
                    String string = resolveInfo.loadLabel(packageManager).toString();
                    String str = resolveInfo.activityInfo.packageName;
                    arrayList.add(new Pair(string, str));
                }
                ArrayList arrayList2 = new ArrayList();
                for (Object pair : arrayList) {
                    // Drops entries whose package is this app's own.
                    if (!Intrinsics.areEqual(((Pair) pair).getSecond(), context.getPackageName())) {
                        arrayList2.add(pair);
                    }
                }
                HashSet hashSet = new HashSet();
                ArrayList arrayList3 = new ArrayList();
                for (Object pair2 : arrayList2) {
                    // HashSet.add returns false for a package already seen, so only the first pair
                    // per package is kept. Two launcher activities in one package give one entry,
                    // carrying the label of the first one found.
                    if (hashSet.add((String) ((Pair) pair2).getSecond())) {
                        arrayList3.add(pair2);
                    }
                }
                SortComparator2 selector = new SortComparator2(0);
                List listJ = CollectionsKt.sortedWith(arrayList3, new SortComparator3(3, selector));
                // When nothing is left, a long toast is shown instead of a dialog.
                if (listJ.isEmpty()) {
                    Toast.makeText(context, TpmsActivity.pickLocalized("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u0631\u0627\u0645\u062c \u0645\u062b\u0628\u0651\u062a\u0629", "No apps installed"), 1).show();
                } else {
                    ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(listJ, 10));
                    for (Pair pair3 : (List<Pair>) listJ) {
                        String str2 = (String) pair3.getFirst();
                        // Labels are built in listJ order, so dialog item n is pair n of listJ,
                        // which DialogClickHandler2 receives. Entries that
                        // TpmsKeywords.isTpmsLabel accepts get a star prefix.
                        arrayList4.add((TpmsKeywords.isTpmsLabel(str2, (String) pair3.getSecond()) ? "\u2605 " : "").concat(str2));
                    }
                    // A null negative listener still closes the dialog when Cancel is tapped.
                    new AlertDialog.Builder(context).setTitle(TpmsActivity.pickLocalized("\u0627\u062e\u062a\u0631 \u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u062d\u0633\u0627\u0633\u0627\u062a", "Choose the sensor app")).setItems((CharSequence[]) arrayList4.toArray(new String[0]), new DialogClickHandler2(context, 9, listJ)).setNegativeButton(TpmsActivity.pickLocalized("\u0625\u0644\u063a\u0627\u0621", "Cancel"), (DialogInterface.OnClickListener) null).show();
                }
                return unit;
            }
            case 1: {
                int i2 = TpmsActivity.DEFAULT_VALUE;
                Handler handler2 = TpmsLauncher.mainHandler;
                // A toast is shown only when openTargetApp returns false.
                if (!TpmsLauncher.openTargetApp(context)) {
                    Toast.makeText(context, TpmsActivity.pickLocalized("\u062a\u0639\u0630\u0651\u0631 \u0641\u062a\u062d \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c", "Could not open the app"), 1).show();
                }
                return unit;
            }
            case 2: {
                int i3 = TpmsActivity.DEFAULT_VALUE;
                try {
                    Handler handler3 = TpmsLauncher.mainHandler;
                    // If starting this intent throws, for example because no activity handles the
                    // action, the general settings screen is opened instead.
                    Intent intentAddFlags = new Intent("android.settings.USAGE_ACCESS_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentAddFlags);
                } catch (Exception e) {
                    context.startActivity(new Intent("android.settings.SETTINGS"));
                }
                return unit;
            }
            default: {
                int i4 = TpmsActivity.DEFAULT_VALUE;
                try {
                    // The package: URI points the permission screen at this app; any exception is
                    // swallowed and nothing is shown.
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()));
                    context.startActivity(intent);
                } catch (Exception unused) {
                }
                return unit;
            }
        }
    }
}
