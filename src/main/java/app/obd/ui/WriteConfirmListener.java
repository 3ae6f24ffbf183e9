/*
 * Dialog click handler for writing values to the vehicle, in a mode fixed by which constructor was
 * used. Mode 0 confirms a write: it records the definition being written, queues a WriteRequest on
 * the current session and shows a toast. Mode 1 turns the checked boxes of a bit-option list back
 * into byte values. If those differ from the current bytes, it passes old and new to
 * writeValueWithConfirm; otherwise it shows an unchanged message. The boolean flag chooses English
 * text when true and Arabic when false.
 */
package app.obd.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class WriteConfirmListener implements DialogInterface.OnClickListener {
    public final int mode;

    public WriteConfirmListener(MainActivity activity, Definition definition, String str, String str2, int i, List list, ArrayList arrayList, boolean z) {
        this.mode = 0;
        this.activity = activity;
        this.payload = definition;
        this.key = str;
        this.tag = str2;
        this.count = i;
        this.values = list;
        this.bits = arrayList;
        this.changed = z;
    }

    /**
     * Here payload is the checked state of each entry in the option list, index for index, and
     * bits holds pairs whose first item is a "byte.bit" label.
     */
    public WriteConfirmListener(List list, ArrayList arrayList, MainActivity mainActivity, boolean z, String str, String str2, int i, boolean[] payload) {
        this.mode = 1;
        this.values = list;
        this.bits = arrayList;
        this.activity = mainActivity;
        this.changed = z;
        this.key = str;
        this.tag = str2;
        this.count = i;
        this.payload = payload;
    }

    public final List values;
    public final ArrayList bits;
    public final MainActivity activity;
    public final boolean changed;
    public final String key;
    public final String tag;
    public final int count;
    /**
     * Holds a Definition in mode 0 and a boolean[] in mode 1; onClick casts it according to mode.
     */
    public final Object payload;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                MainActivity host = this.activity;
                Definition payload = (Definition) this.payload;
                String str = this.key;
                String str2 = this.tag;
                int i2 = this.count;
                List value = this.values;
                ArrayList bits = this.bits;
                boolean blocksEngine = this.changed;
                host.adjustmentInWrite = payload;
                ObdSession session = AppState.session;
                // With no session the request is not queued, but the toast is still shown.
                if (session != null) {
                    session.pendingWrite = new WriteRequest(str, str2, i2, value, bits);
                }
                Toast.makeText(host,
                        blocksEngine
                                ? "Writing… do not switch off."
                                : "جارٍ الكتابة… لا تُطفئ السيارة.",
                        Toast.LENGTH_SHORT).show();
                return;
            default:
                List pidLabels = MainActivity.PRIMARY_PIDS;
                ArrayList options = this.bits;
                y1.b_2 indices = j1.k_2.c(options);
                ArrayList selected = new ArrayList<>();
                Iterator indexIterator = indices.iterator();
                while (true) {
                    y1.c rangeIterator = (y1.c) indexIterator;
                    if (!rangeIterator.c) {
                        break;
                    }
                    Object index = rangeIterator.next();
                    int position = ((Number) index).intValue();
                    // Keeps each index whose checked entry is true; the checked array must be at
                    // least as long as the option list, or this lookup throws.
                    if (((boolean[]) this.payload)[position]) {
                        selected.add(index);
                    }
                }
                ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
                for (Number number : (ArrayList<Number>) selected) {
                    labels.add((String) ((Pair) options.get(number.intValue())).getFirst());
                }
                // A set makes the per-bit membership test below a hash lookup.
                Set keep = CollectionsKt.toSet(labels);
                Intrinsics.checkNotNullParameter(this.values, "bytes");
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(this.values, 10));
                Iterator it = this.values.iterator();
                int b = 0;
                // Rebuild every byte from the checked "byte.bit" labels.
                while (it.hasNext()) {
                    Object next = it.next();
                    int bi = b + 1;
                    // Guards against the running byte index wrapping past Integer.MAX_VALUE.
                    if (b < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ((Number) next).intValue();
                    Iterator bitIterator = new y1.d_2(0, 7, 1).iterator();
                    int mask = 0;
                    while (((y1.c) bitIterator).c) {
                        int bi2 = ((y1.c) bitIterator).a();
                        // Formatting with Locale.US keeps the digits ASCII whatever the device
                        // locale. For example, with keep holding "0.1" and "0.3", byte 0 gets the
                        // mask 2 | 8 = 10.
                        if (keep.contains(String.format(Locale.US, "%d.%d", Arrays.copyOf(new Object[]{Integer.valueOf(b), Integer.valueOf(bi2)}, 2)))) {
                            mask |= 1 << bi2;
                        }
                    }
                    arrayList.add(Integer.valueOf(mask));
                    b = bi;
                }
                // List equality compares element by element, so a write is proposed only if at
                // least one byte's mask differs.
                if (!arrayList.equals(this.values)) {
                    this.activity.writeValueWithConfirm(this.key, this.tag, this.count, this.values, arrayList, null);
                    return;
                } else {
                    this.activity.showMessageDialog(this.changed ? "The value is unchanged." : "القيمة لم تتغيّر.");
                    return;
                }
        }
    }
}
