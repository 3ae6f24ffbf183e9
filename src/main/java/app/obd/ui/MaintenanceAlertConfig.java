/*
 * Immutable value object for maintenance alert settings: a master switch, flags for "soon" and
 * "due" alerts, lead times in kilometres and days, a repeat interval in days, and a sound flag.
 * equals, hashCode and toString all work from the same seven fields. Two configs with identical
 * settings are therefore interchangeable in comparisons and hashed collections.
 */
package app.obd.ui;

import helpers.TextFormatter;

public final class MaintenanceAlertConfig {
   public final boolean enabled;
   public final boolean soon;
   public final boolean due;
   /**
    * Compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
    */
   public final double kmBefore;
   public final int daysBefore;
   public final int repeatDays;
   public final boolean sound;

   public MaintenanceAlertConfig(boolean enabled, boolean soon, boolean due, double kmBefore, int daysBefore, int repeatDays, boolean sound) {
      this.enabled = enabled;
      this.soon = soon;
      this.due = due;
      this.kmBefore = kmBefore;
      this.daysBefore = daysBefore;
      this.repeatDays = repeatDays;
      this.sound = sound;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MaintenanceAlertConfig)) {
         return false;
      } else {
         MaintenanceAlertConfig o = (MaintenanceAlertConfig)other;
         // Fields are checked in declaration order, and the first difference returns false.
         if (this.enabled != o.enabled) {
            return false;
         } else if (this.soon != o.soon) {
            return false;
         } else if (this.due != o.due) {
            return false;
         } else if (Double.compare(this.kmBefore, o.kmBefore) != 0) {
            return false;
         } else if (this.daysBefore != o.daysBefore) {
            return false;
         } else if (this.repeatDays != o.repeatDays) {
            return false;
         } else {
            return this.sound == o.sound;
         }
      }
   }

   @Override
   public int hashCode() {
      // enabled seeds the hash, soon, due, kmBefore, daysBefore and repeatDays are folded in
      // through TextFormatter's mix helpers with factor 31, and sound's hash is added last.
      int result = Boolean.hashCode(this.enabled);
      return TextFormatter.mixInt(this.repeatDays, TextFormatter.mixInt(this.daysBefore, TextFormatter.mixDouble(
              this.kmBefore,
              TextFormatter.mixBoolean(TextFormatter.mixBoolean(result * 31, this.soon, 31), this.due, 31),
              31
          ),
          31),
         31)
         + Boolean.hashCode(this.sound);
   }

   @Override
   public String toString() {
      // Produces text such as MaintenanceAlertConfig(enabled=true, soon=true, due=false,
      // kmBefore=500.0, daysBefore=7, repeatDays=1, sound=true).
      return "MaintenanceAlertConfig(enabled="
         + this.enabled
         + ", soon="
         + this.soon
         + ", due="
         + this.due
         + ", kmBefore="
         + this.kmBefore
         + ", daysBefore="
         + this.daysBefore
         + ", repeatDays="
         + this.repeatDays
         + ", sound="
         + this.sound
         + ")";
   }
}
