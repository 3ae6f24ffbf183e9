/*
 * Value object with final fields: a pid, a name and unit, a min and max, a byte count, a key and a
 * decoder function. equals, hashCode and toString all cover the same eight fields, so two specs
 * are equal only when every field, including the decoder object, matches.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class SensorSpec {
   public final int pid;
   public final String name;
   public final String unit;
   public final double min;
   public final double max;
   public final int bytes;
   public final String key;
   public final kotlin.jvm.functions.Function1 decoder;

   /**
    * name, unit and key are checked for null; pid, the range and bytes are stored without
    * validation.
    */
   public SensorSpec(int pid, String name, String unit, double min, double max, int bytes, String key, kotlin.jvm.functions.Function1 decoder) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(unit, "unit");
      Intrinsics.checkNotNullParameter(key, "key");
      this.pid = pid;
      this.name = name;
      this.unit = unit;
      this.min = min;
      this.max = max;
      this.bytes = bytes;
      this.key = key;
      this.decoder = decoder;
   }

   public final int getPid() {
      return this.pid;
   }

   public final String getKey() {
      return this.key;
   }

   public final String getUnit() {
      return this.unit;
   }

   public final double getMin() {
      return this.min;
   }

   public final double getMax() {
      return this.max;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SensorSpec)) {
         return false;
      } else {
         SensorSpec spec = (SensorSpec)other;
         if (this.pid != spec.pid) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, spec.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.unit, spec.unit)) {
            return false;
         } else if (Double.compare(this.min, spec.min) != 0) {
            return false;
         } else if (Double.compare(this.max, spec.max) != 0) {
            return false;
         } else if (this.bytes != spec.bytes) {
            return false;
         } else if (!Intrinsics.areEqual(this.key, spec.key)) {
            return false;
         } else {
            // Specs with identical numbers but separately built decoders are equal only if the
            // decoder's own equals says so.
            return Intrinsics.areEqual(this.decoder, spec.decoder);
         }
      }
   }

   @Override
   public final int hashCode() {
      // The running hash starts from the pid's hash times 31 and is fed, with 31 each time,
      // through J.b_2 calls for name, unit, min, max, bytes and key, in that order; the decoder's
      // hash is added last.
      int textHash = J.b_2.c(J.b_2.c(Integer.hashCode(this.pid) * 31, 31, this.name), 31, this.unit);
      int minHash = J.b_2.a(this.min, textHash, 31);
      int maxHash = J.b_2.a(this.max, minHash, 31);
      int keyHash = J.b_2.c(J.b_2.b(this.bytes, maxHash, 31), 31, this.key);
      return this.decoder.hashCode() + keyHash;
   }

   @Override
   public final String toString() {
      // The text labels the type Sensor and the decoder field decode.
      return "Sensor(pid="
         + this.pid
         + ", name="
         + this.name
         + ", unit="
         + this.unit
         + ", min="
         + this.min
         + ", max="
         + this.max
         + ", bytes="
         + this.bytes
         + ", key="
         + this.key
         + ", decode="
         + this.decoder
         + ")";
   }
}
