/*
 * Runnable that scrolls a SupportChatActivity's ScrollView in one of two ways, chosen by its flags
 * at run time.
 */
package app.obd.ui;

import android.view.View;
import android.widget.ScrollView;

import com.meldarel.obd.SupportChatActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollRunnable2 implements Runnable {
   public final boolean $animate;
   public final SupportChatActivity $activity;
   public final int $offset;
   public final int $extraPadding;
   public final boolean $smart;

   public ScrollRunnable2(boolean $animate, SupportChatActivity $activity, int $offset, int $extraPadding, boolean $smart) {
      this.$animate = $animate;
      this.$activity = $activity;
      this.$offset = $offset;
      this.$extraPadding = $extraPadding;
      this.$smart = $smart;
   }

   @Override
   public final void run() {
      // $animate is tested first, so $smart is ignored whenever $animate is true; when both are
      // false, nothing scrolls.
      if (this.$animate) {
         ScrollView scroll = this.$activity.scroll;
         // scroll and feed must be set up before this runs. If Intrinsics.throwUninitializedPropertyAccessException returns, the "throw null"
         // throws NullPointerException.
         if (scroll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
            throw null;
         }
         View feed = this.$activity.feed;
         if (feed == null) {
            Intrinsics.throwUninitializedPropertyAccessException("feed");
            throw null;
         }
         // Targets an absolute y of feed height plus offset minus extra padding. Example: height
         // 1200, offset 40 and padding 100 scroll to y 1140.
         scroll.scrollTo(0, feed.getHeight() + this.$offset - this.$extraPadding);
      } else if (this.$smart) {
         ScrollView scroll = this.$activity.scroll;
         if (scroll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
            throw null;
         }
         // 130 is View.FOCUS_DOWN: jump to the bottom
         scroll.fullScroll(130);
      } else {
         // Only reads a static field; this branch changes no view.
         int snowball = SupportChatActivity.SNOWBALL;
      }
   }
}
