/*
 * Shows vehicle profile summaries in a two-line list row. The first line is brand and name; the
 * second is a sensor-count summary and a description, with the brand used when the description is
 * blank. Text colors are read from ThemeManager.current on each bind, so a theme change shows on
 * rows bound afterwards.
 */
package app.obd.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ItemAdapter extends ArrayAdapter<VehicleProfileSummary> {
    public final MainActivity activity;

    public ItemAdapter(MainActivity mainActivity, Ref.ObjectRef itemsRef) {
        // The list is read from itemsRef.element once, here. The adapter keeps that list object,
        // so reassigning element later does not change what it shows.
        super(mainActivity, android.R.layout.simple_list_item_2, android.R.id.text1, (List) itemsRef.element);
        this.activity = mainActivity;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // super.getView inflates or reuses the row and fills text1 with the item's text. Both text
        // views are then overwritten, and a null item keeps that default.
        View view = super.getView(position, convertView, parent);
        Intrinsics.checkNotNullExpressionValue(view, "getView(...)");
        VehicleProfileSummary item = getItem(position);
        if (item == null) {
            return view;
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        TextView textView2 = (TextView) view.findViewById(android.R.id.text2);
        boolean translationOn = Translator.translationEnabled;
        textView.setText(Translator.formatText("%s \u2022 %s", "%s \u2022 %s", item.brand, item.name));
        textView.setTextColor(ThemeManager.current.text);
        int sensorCount = item.sensorCount;
        List list = MainActivity.PRIMARY_PIDS;
        String sensorSummary = MainActivity.describeSensorCount(sensorCount);
        String str = item.description;
        if (StringsKt.isBlank(str)) {
            str = item.brand;
        }
        textView2.setText(Translator.formatText("%s \u2022 %s", "%s \u2022 %s", sensorSummary, str));
        textView2.setTextColor(ThemeManager.current.muted);
        return view;
    }
}
