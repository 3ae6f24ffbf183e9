/*
 * Finishes one of two activity flows. b, for a SubscribeActivity, clears its recognizing flag,
 * closes the zzn held in $uri and redraws. c, for a LicenseActivity, applies a login result. Each
 * method casts $activity and $uri to the types its own flow needs, so calling the other method on
 * an instance throws ClassCastException.
 */
package app.obd.ui;

import android.app.Activity;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.SubscribeActivity;
import com.google.mlkit.vision.text.internal.zzn;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public final class LicenseCallback implements u1.p_2, B0.b_2 {
   public final Activity $activity;
   public final Object $uri;

   public LicenseCallback(Activity $activity, Object $uri) {
      this.$activity = $activity;
      this.$uri = $uri;
   }

   @Override
   public void b(B0.m_2 it) {
      int defaultCode = SubscribeActivity.defaultCode;
      Intrinsics.checkNotNullParameter(it, "it");
      SubscribeActivity activity = (SubscribeActivity)this.$activity;
      activity.recognizing = false;
      ((zzn)this.$uri).close();
      // The redraw is skipped once the activity is finishing or destroyed, but the flag reset and
      // the close above still run.
      if (!activity.isFinishing() && !activity.isDestroyed()) {
         activity.rebuildScreen();
      }
   }

   @Override
   public Object c(Object first, Object second) {
      boolean success = (Boolean)first;
      String text = (String)second;

      int zero = LicenseActivity.ZERO;
      Intrinsics.checkNotNullParameter(text, "text");
      LicenseActivity activity = (LicenseActivity)this.$activity;
      // Set before the success test, so the text is shown on failure too.
      activity.statusMessage = text;
      if (success) {
         if (activity.isRememberLogin()) {
            AssistantHelper helper = AssistantHelper.faultSection;
            // Here $uri holds the form values. Index 0 is cleaned before saving and index 3 is
            // passed as given. Example: " ab\tc" becomes "abc".
            ArrayList fields = (ArrayList)this.$uri;
            String value = (String)fields.get(0);
            Intrinsics.checkNotNullParameter(value, "value");
            StringBuilder builder = new StringBuilder();
            int length = value.length();
            for (int i = 0; i < length; i++) {
               char ch = value.charAt(i);
               // Drop whitespace, control characters and format characters (type 16)
               if (!CharsKt.isWhitespace(ch) && !Character.isISOControl(ch) && Character.getType(ch) != 16) {
                  builder.append(ch);
               }
            }
            String cleaned = builder.toString();
            Intrinsics.checkNotNullExpressionValue(cleaned, "toString(...)");
            helper.rememberLogin(activity, cleaned, (String)fields.get(3));
         }

         // Only on success does the form leave register mode and drop its fields.
         activity.registerMode = false;
         activity.preferAccount = true;
         activity.formFields = null;
         activity.formShown = false;
      }

      if (!activity.isFinishing()) {
         activity.rebuildUi();
      }
      return Unit.INSTANCE;
   }
}
