/*
 * Handles a list position the user picked in MainActivity. The Integer argument indexes items, and
 * mode decides what the entry means: mode 0 treats items as font id strings and applies the chosen
 * font, and any other mode treats them as Definition entries and starts a quick read.
 */
package app.obd.ui;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemSelectListener implements Function1 {
    public final MainActivity activity;
    public final ArrayList items;
    public final int mode;

    public ItemSelectListener(MainActivity mainActivity, ArrayList arrayList, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.items = arrayList;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        ArrayList arrayList = this.items;
        int i = this.mode;
        // The argument must be an Integer within the bounds of items, or the cast or get() throws.
        int intValue = ((Integer) obj).intValue();
        switch (i) {
            case 0:
                List list = MainActivity.PRIMARY_PIDS;
                String str = (String) arrayList.get(intValue);
                Intrinsics.checkNotNullParameter(mainActivity, "c");
                Intrinsics.checkNotNullParameter(str, "id");
                // The font id is stored under appFont and currentFontId is cleared, then
                // recreate() rebuilds the activity; apply() updates the in-memory preferences
                // before it returns.
                VehicleProfiles.getPrefs(mainActivity).edit().putString("appFont", str).apply();
                FontManager.currentFontId = null;
                mainActivity.recreate();
                return unit;
            default:
                List list2 = MainActivity.PRIMARY_PIDS;
                // The chosen Definition is stored before its quick read starts. The read uses its
                // header and its did passed through CollectionsKt.listOf.
                mainActivity.pendingAdjustment = (Definition) arrayList.get(intValue);
                mainActivity.startQuickRead(((Definition) arrayList.get(intValue)).header, CollectionsKt.listOf(((Definition) arrayList.get(intValue)).did));
                return unit;
        }
    }
}
