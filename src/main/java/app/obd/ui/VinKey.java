/*
 * Key that wraps a VIN string as a BaseState, equal to another key exactly when the VIN strings
 * are equal. Its hash and text form also depend on the VIN alone.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class VinKey extends BaseState {
   public final String vin;

   public VinKey(String vin) {
      super();
      this.vin = vin;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof VinKey)) {
            return false;
         }

         VinKey o = (VinKey)other;
         // areEqual accepts nulls, so two keys with null VINs compare equal.
         if (!Intrinsics.areEqual(this.vin, o.vin)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      return this.vin.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Vin(vin=");
      builder.append(this.vin);
      builder.append(')');
      return builder.toString();
   }
}
