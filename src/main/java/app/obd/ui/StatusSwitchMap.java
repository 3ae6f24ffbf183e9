package app.obd.ui;

// Ordinal lookup table for switches over WriteStatus
public abstract class StatusSwitchMap {
   public static final int[] $SwitchMap$app$WriteStatus;

   static {
      int[] ordinals = new int[WriteStatus.values().length];
      // NoSuchFieldError is caught, so a missing constant leaves its slot at 0 instead of failing
      // class setup.
      try {
         ordinals[WriteStatus.WRITTEN.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         ordinals[WriteStatus.ROLLBACK_FAILED.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {}
      $SwitchMap$app$WriteStatus = ordinals;
   }
}
