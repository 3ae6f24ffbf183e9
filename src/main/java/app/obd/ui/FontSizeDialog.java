/*
 * Shows a single-choice dialog of the available font scales, with labels from FontScales.label and
 * the current size checked; a pick is handled by DialogClickHandler of kind 9.
 */
package app.obd.ui;

import android.app.AlertDialog;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FontSizeDialog implements Function0 {
    public final MainActivity activity;
    public final float size;
    public final boolean metric;

    public FontSizeDialog(MainActivity activity, float size, boolean metric) {
        this.activity = activity;
        this.size = size;
        this.metric = metric;
    }

    @Override
    public Object invoke() {
        List list = MainActivity.PRIMARY_PIDS;
        Iterable scales = FontScales.SCALES;
        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(scales, 10));
        // One label per scale, in the same order as SCALES, so the checked index lines up with the
        // labels.
        for (Number number : (Iterable<Number>) scales) {
            items.add(FontScales.label(number.floatValue(), this.metric));
        }
        String[] labels = (String[]) items.toArray(new String[0]);
        // indexOf compares boxed floats exactly; a size not in SCALES yields -1, which leaves no
        // item checked.
        AlertDialog.Builder e = new AlertDialog.Builder(this.activity).setTitle(Translator.translate("حجم الخط داخل التطبيق")).setSingleChoiceItems((CharSequence[]) labels, FontScales.SCALES.indexOf(Float.valueOf(this.size)), new DialogClickHandler(9, this.activity));
        Intrinsics.checkNotNullExpressionValue(e, "setSingleChoiceItems(...)");
        MainActivity.negative(e, "إلغاء", null).show();
        return Unit.INSTANCE;
    }
}
