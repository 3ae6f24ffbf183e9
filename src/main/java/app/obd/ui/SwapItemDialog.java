/*
 * Function0 that, when invoked, opens a pick list of every other gauge in a MainActivity list,
 * paired with the one at position. It builds the candidate indices, turns each into a numbered
 * label, and hands the same index list to a ConfigActionListener. The swap flag affects only the
 * dialog text.
 */
package app.obd.ui;

import android.app.AlertDialog;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

public final class SwapItemDialog implements Function0<Object> {

    public final ArrayList items;

    public final MainActivity activity;

    public final boolean swap;

    public final int position;

    public SwapItemDialog(ArrayList arrayList, MainActivity mainActivity, boolean z, int i) {
        this.items = arrayList;
        this.activity = mainActivity;
        this.swap = z;
        this.position = i;
    }

    @Override
    public final Object invoke() {
        List list = MainActivity.PRIMARY_PIDS;
        ArrayList arrayList = this.items;
        // getIndices yields 0..size-1; for four items and position 1 the candidates are [0, 2, 3].
        IntRange indicesOf = CollectionsKt.getIndices(arrayList);
        ArrayList iterable = new ArrayList();
        Iterator indexIterator = indicesOf.iterator();
        final int i = this.position;
        // every index except the one being swapped
        while (indexIterator.hasNext()) {
            Object index = indexIterator.next();
            if (((Number) index).intValue() != i) {
                iterable.add(index);
            }
        }
        final MainActivity mainActivity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        boolean z = this.swap;
        // A true swap flag selects the English title and cancel text, and false selects the Arabic
        // ones.
        AlertDialog.Builder title = builder.setTitle(z ? "Swap with" : "تبديل مع");
        ArrayList iterable2 = iterable;
        ArrayList labels = new ArrayList(iterable2.size());
        Iterator it = iterable2.iterator();
        while (it.hasNext()) {
            int intValue = ((Number) it.next()).intValue();
            StringBuilder sb = new StringBuilder();
            // Labels are 1-based, so candidate 2 shows as "3 • " followed by its name.
            sb.append(intValue + 1);
            sb.append(" • ");
            Object obj = arrayList.get(intValue);
            boolean enabled = Translator.translationEnabled;
            // The name falls through three sources: the translated gauge title, then
            // SensorNames.getLabel for its pid, then the translated SensorTable description of
            // that pid; every item must be a GaugeConfig.
            String translateNullable = Translator.translateNullable(((GaugeConfig) obj).title);
            if (translateNullable == null) {
                Object arabicLabels = SensorNames.ARABIC_LABELS;
                GaugeConfig gaugeConfig = (GaugeConfig) arrayList.get(intValue);
                translateNullable = SensorNames.getLabel(gaugeConfig.pid);
                if (translateNullable == null) {
                    ArrayList sensors = SensorTable.sensors;
                    translateNullable = Translator.translate(SensorTable.describe(((GaugeConfig) arrayList.get(intValue)).pid));
                }
            }
            sb.append(translateNullable);
            labels.add(sb.toString());
        }
        // Labels are built in the same order as iterable, so dialog row k and iterable entry k
        // refer to the same gauge; Cancel has no listener and only dismisses the dialog.
        title.setItems((CharSequence[]) labels.toArray(new String[0]), new ConfigActionListener(i, 2, mainActivity, iterable)).setNegativeButton(z ? "Cancel" : "إلغاء", null).show();
        return Unit.INSTANCE;
    }
}
