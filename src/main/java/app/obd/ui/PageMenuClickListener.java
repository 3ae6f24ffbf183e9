package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;

/**
 * Kind 0 and unknown kinds open the action dialog. Kind 1 removes matching items. Kind 2 handles
 * the move and delete menu, where i is the chosen row.
 */
public final class PageMenuClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final MainActivity activity;

    public final GaugeConfig item;

    public PageMenuClickListener(int i, GaugeConfig gaugeconfig, MainActivity mainactivity) {
        this.kind = i;
        this.activity = mainactivity;
        this.item = gaugeconfig;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GaugeConfig item = this.item;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.showActionDialog(item);
                return;
            case 1:
                j1.p_2.p(activity.currentItems(), new SameItemPredicate(item, 0));
                // Cleared because the selected item may have just been removed.
                activity.selectedItem = null;
                activity.saveState();
                activity.renderPage();
                return;
            case 2: {
                Iterator iterator = activity.currentItems().iterator();
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    // Compares by identity, so an equal but distinct config does not count as this
                    // item.
                    if (iterator.next() == item) {
                        break;
                    }
                    index++;
                }
                // The index is -1 when the item is no longer on the page, and then nothing
                // happens.
                if (index >= 0) {
                    // 0 moves up, 1 moves down, 2 moves to another page, 3 deletes
                    if (i == 2) {
                        Iterable dashboards = activity.dashboards;
                        ArrayList<j1.u_2> otherPages = new ArrayList<>();
                        Iterator pages = dashboards.iterator();
                        int position = 0;
                        while (pages.hasNext()) {
                            int nextPosition = position + 1;
                            if (position < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            j1.u_2 indexed = new j1.u_2(position, pages.next());
                            // The current page is excluded, so only other pages are offered as
                            // targets.
                            if (position != activity.dashboardIndex) {
                                otherPages.add(indexed);
                            }
                            position = nextPosition;
                        }
                        // An empty list means this is the only page.
                        if (otherPages.isEmpty()) {
                            activity.showMessageDialog("\u0623\u0636\u0641 \u0635\u0641\u062d\u0629 \u062c\u062f\u064a\u062f\u0629 \u0645\u0646 \u0627\u0644\u0645\u0633\u0627\u062d\u0629 \u0627\u0644\u0641\u0627\u0631\u063a\u0629 \u0644\u062a\u062c\u0631\u0628\u0629 \u0627\u0644\u0633\u062d\u0628");
                        } else {
                            AlertDialog.Builder setTitle = new AlertDialog.Builder(activity).setTitle(Translator.translate("\u0646\u0642\u0644 \u0644\u0635\u0641\u062d\u0629 \u0623\u062e\u0631\u0649"));
                            // Names follow the order of otherPages, so the chosen row maps back to
                            // its page.
                            ArrayList arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(otherPages, 10));
                            for (j1.u_2 page : otherPages) {
                                arrayList3.add(((DashboardPage) page.b).name);
                            }
                            String[] names = (String[]) arrayList3.toArray(new String[0]);
                            MainActivity.setItemsLocalized(setTitle, names, new DialogClickListener2(otherPages, activity,
                                    item, 6)).show();
                        }
                    } else if (i == 3) {
                        // Deleting goes through a confirmation, so nothing is saved here.
                        activity.confirmDeleteIndicator(item);
                    } else {
                        if (i != 0) {
                            // The item moves down only while the index is below the bound from
                            // CollectionsKt.getLastIndex.
                            if (i == 1 && index < CollectionsKt.getLastIndex(activity.currentItems())) {
                                activity.currentItems().remove(index);
                                activity.currentItems().add(index + 1, item);
                            }
                        } else if (index > 0) {
                            activity.currentItems().remove(index);
                            activity.currentItems().add(index - 1, item);
                        }
                        // Saves and redraws even when the item did not move.
                        activity.saveState();
                        activity.renderPage();
                    }
                }
                return;
            }
            default:
                activity.showActionDialog(item);
                return;
        }
    }
}
