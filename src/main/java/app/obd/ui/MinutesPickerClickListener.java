/*
 * Shows a single-choice dialog of interval options when clicked. Each number becomes a label with
 * a minutes unit in English or Arabic. The choice is handled by a DialogClickListener2 that
 * receives the preferences, the option list, the activity and the code 2.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class MinutesPickerClickListener implements View.OnClickListener {
   public final MainActivity activity;
   public final boolean minutesUnit;
   public final SharedPreferences prefs;
   public final int selected;
   public final List options;

   public MinutesPickerClickListener(MainActivity activity, List options, int selected, boolean minutesUnit, SharedPreferences prefs) {
      this.activity = activity;
      this.options = options;
      this.selected = selected;
      this.minutesUnit = minutesUnit;
      this.prefs = prefs;
   }

   @Override
   public final void onClick(View v) {
      List sharedList = MainActivity.SHARED_LIST;
      MainActivity context = this.activity;
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      List list = this.options;
      ArrayList choicesList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
      for (Iterator it = list.iterator(); it.hasNext();) {
         int intValue = ((Number) it.next()).intValue();
         // minutesUnit picks the English unit when true, so 15 becomes "15 minutes".
         choicesList.add(intValue + " " + (this.minutesUnit ? "minutes" : "دقائق"));
      }
      // The preselected row is the position of selected in options. If it is not listed, indexOf
      // gives -1 and no row is checked.
      builder.setSingleChoiceItems((CharSequence[]) choicesList.toArray(new String[0]), list.indexOf(Integer.valueOf(this.selected)), new DialogClickListener2(this.prefs, list, context, 2)).show();
   }
}
