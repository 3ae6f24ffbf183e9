/*
 * Maps WriteResult2 ordinals to case numbers: WRITTEN to 1, ROLLBACK_FAILED to 2, and every other
 * constant to 0.
 */
package app.obd.ui;

// Ordinal lookup table for switches over WriteResult2
public abstract class StatusSwitchMap {
   public static final int[] $SwitchMap$app$WriteStatus;

   static {
      int[] ordinals = new int[WriteResult2.values().length];
      // A NoSuchFieldError leaves that slot at 0.
      try {
         ordinals[WriteResult2.WRITTEN.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         ordinals[WriteResult2.ROLLBACK_FAILED.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {}
      $SwitchMap$app$WriteStatus = ordinals;
   }
}
