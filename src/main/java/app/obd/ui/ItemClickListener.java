/*
 * Serves as the click handler of a list dialog. The position the dialog reports picks an element
 * of items, and the kind fixes how that element is turned into a call.
 */
package app.obd.ui;

import android.content.DialogInterface;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;

// Runs the action stored at the clicked position; the kind tells how the items are stored.
public final class ItemClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ArrayList items;

    /**
     * This form fixes kind at 2 and keeps only the list; the MainActivity argument is not stored.
     */
    public ItemClickListener(ArrayList arrayList, MainActivity mainActivity) {
        this.kind = 2;
        this.items = arrayList;
    }

    public ItemClickListener(int i, ArrayList arrayList) {
        this.kind = i;
        this.items = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArrayList arrayList = this.items;
        switch (this.kind) {
            // Kind 0 keeps u1.a_2 actions directly in the list and runs a() on the chosen one.
            case 0:
                List list = MainActivity.PRIMARY_PIDS;
                ((u1.a_2) arrayList.get(i)).a();
                return;
            // Kind 1 keeps Pairs, and only the second half, an action, is run; the first half is
            // not read here.
            case 1:
                List list2 = MainActivity.PRIMARY_PIDS;
                ((u1.a_2) ((Pair) arrayList.get(i)).getSecond()).a();
                return;
            case 2:
                List list3 = MainActivity.PRIMARY_PIDS;
                arrayList.get(i).getClass();
                throw new ClassCastException();
            // Any kind other than 0, 1 and 2 expects Function0 values. A position outside the list
            // makes ArrayList.get throw.
            default:
                List list4 = MainActivity.PRIMARY_PIDS;
                ((kotlin.jvm.functions.Function0) arrayList.get(i)).invoke();
                return;
        }
    }
}
