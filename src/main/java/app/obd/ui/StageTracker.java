/*
 * Tracks a send that has a message first and then a photo only when one is required, after which
 * the stage is done.
 */
package app.obd.ui;

public final class StageTracker {
   public final boolean photoRequired;
   public boolean messageSent;
   public boolean photoSent;

   public StageTracker(boolean messageSent, boolean photoSent, boolean photoRequired) {
      this.messageSent = messageSent;
      this.photoSent = photoSent;
      this.photoRequired = photoRequired;
   }

   public final String currentStage() {
      // With a photo required, the message sent and no photo yet, this gives "photo". Without a
      // required photo it gives "done" right after the message.
      return this.messageSent ? this.photoRequired&&!this.photoSent ? "photo" : "done" : "message";
   }
   public final void completeStage(String string) {
      // Only the current stage can be completed. Completing "done" passes this check but then
      // throws IllegalStateException.
      if (!string.equals(this.currentStage())) throw new IllegalArgumentException("Failed requirement.");
      if (string.equals("message")) this.messageSent = true;
      else if (string.equals("photo")) this.photoSent = true;
      else throw new IllegalStateException("No pending stage");
   }
}
