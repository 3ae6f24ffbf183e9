/*
 * Item-click listener for dialog lists, with three behaviors chosen by $r8$classId; what $listView
 * and $car hold changes with that id. Case 0 picks a VehicleProfileSummary, reports its id and
 * label, then dismisses. Case 1 dismisses first, then passes the picked item on. Any other id, as
 * set by the first constructor, looks up an Integer and passes it on.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.meldarel.obd.MainActivity;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class ListClickListener implements AdapterView.OnItemClickListener {
   public final int $r8$classId;
   public final Ref.ObjectRef $listView;
   public final Object $car;
   public final Object $onVehicleSelected;

   public ListClickListener(Ref.ObjectRef $listView, AlertDialog $car, u1.l_2 $onVehicleSelected) {
      this.$r8$classId = 2;
      this.$listView = $listView;
      this.$car = $car;
      this.$onVehicleSelected = $onVehicleSelected;
   }

   /**
    * With this constructor $car is a Ref.ObjectRef, which cases 0 and 1 both read through element;
    * the default branch casts $car to AlertDialog instead.
    */
   public ListClickListener(Ref.ObjectRef $listView, Object $onVehicleSelected, Ref.ObjectRef $car, int classId) {
      this.$r8$classId = classId;
      this.$listView = $listView;
      this.$onVehicleSelected = $onVehicleSelected;
      this.$car = $car;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      switch (this.$r8$classId) {
         case 0: {
            List list = MainActivity.primaryTextColor;
            // Out-of-range positions are ignored and the dialog stays open. Example: brand "B" and
            // name "N" give the label "B - N"; profileId may be null and is passed through.
            if (position >= 0 && position < ((Collection)this.$listView.element).size()) {
               VehicleProfileSummary selectedCar = (VehicleProfileSummary)((List)this.$listView.element).get(position);
               Integer profileId = selectedCar.profileId;
               StringBuilder builder = new StringBuilder();
               String label = builder.append(selectedCar.brand).append(" - ").append(selectedCar.name).toString();
               ((VehicleSelectionCallback)this.$onVehicleSelected).invoke(profileId, label);
               Dialog dialog = (AlertDialog)((Ref.ObjectRef)this.$car).element;
               if (dialog != null) {
                  dialog.dismiss();
               }
            }
            break;
         }
         case 1: {
            List list = MainActivity.primaryTextColor;
            Dialog dialog = (AlertDialog)this.$listView.element;
            if (dialog != null) {
               dialog.dismiss();
            }

            // No range check is made here, so position must be a valid index into the list held by
            // $car.
            Object item = ((List)((Ref.ObjectRef)this.$car).element).get(position);
            ((u1.l_2)this.$onVehicleSelected).b(item);
            break;
         }
         default: {
            List list = MainActivity.primaryTextColor;
            // getOrNull returns null for an out-of-range position, and then nothing happens.
            // Example: list [3, 5] and position 1 dismiss the dialog and pass 5.
            Number number = (Integer)CollectionsKt.getOrNull((List)this.$listView.element, position);
            if (number != null) {
               int value = number.intValue();
               ((AlertDialog)this.$car).dismiss();
               u1.l_2 callback = (u1.l_2)this.$onVehicleSelected;
               Integer boxed = value;
               callback.b(boxed);
            }
         }
      }
   }
}
