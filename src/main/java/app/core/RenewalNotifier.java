/*
 * Posts or clears one notification per licence: the personal driving licence plus each stored
 * vehicle profile. For every target it reads that target's JSON settings from shared preferences
 * and rates how close the renewal date is. It then either cancels the notification or posts one
 * whose tap opens VehicleToolsActivity. A second preference key per target remembers the last
 * notice shown, so repeated calls on the same day post nothing new. Labels switch between English
 * and Arabic with Translator.translationEnabled.
 */
package app.core;

import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meldarel.obd.R;
import com.meldarel.obd.VehicleToolsActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import collections.CollectionUtils;
import util.HashUtils;

public abstract class RenewalNotifier {
   public static void notifyRenewals(Context c) throws JSONException {
      Intrinsics.checkNotNullParameter(c, "c");
      SharedPreferences p = VehicleProfiles.getPrefs(c);
      NotificationManager nm = c.getSystemService(NotificationManager.class);
      // The channel is created on every call; Android keeps an existing channel with this id
      // rather than making a second one.
      nm.createNotificationChannel(new NotificationChannel("license-renewals-v1", "تجديد الرخص / Licence renewals", 3));
      JSONArray profiles = VehicleProfiles.getVehicleProfiles(c);
      String personal = Translator.translationEnabled ? "Driving licence" : "الرخصة الشخصية";
      // The personal licence goes first under the fixed id personal; vehicle entries then use each
      // profile's id and name.
      ArrayList targets = CollectionUtils.listOf(new Pair[]{new Pair("personal", personal)});

      int count = profiles.length();
      for(int index = 0; index < count; ++index) {
         JSONObject o = profiles.getJSONObject(index);
         targets.add(new Pair(o.optString("id"), HashUtils.concat(Translator.translationEnabled ? "Vehicle licence: " : "رخصة السيارة: ", o.optString("name"))));
      }

      for(Pair entry : (ArrayList<Pair>)targets) {
         String id = (String)entry.getFirst();
         String target = (String)entry.getSecond();
         Intrinsics.checkNotNullParameter(id, "id");

         JSONObject settings;
         try {
            // Missing or unparsable settings fall back to an empty object, which means enabled
            // with a 30-day lead.
            String stored = VehicleProfiles.getPrefs(c).getString("renewal:".concat(id), "{}");
            settings = new JSONObject(stored != null ? stored : "{}");
         } catch (Exception e) {
            settings = new JSONObject();
         }

         String date = settings.optString("date");
         // 0 = nothing to show, 1 = renewal coming up within the lead days, 2 = renewal due
         int level;
         if (settings.optBoolean("enabled", true)) {
            Intrinsics.checkNotNull(date);
            int lead = settings.optInt("lead", 30);
            LocalDate today = LocalDate.now();
            Intrinsics.checkNotNullParameter(today, "today");
            Long days = null;
            try {
               // A missing or malformed date makes parse throw, which leaves days null and the
               // level at 0.
               days = ChronoUnit.DAYS.between(today, LocalDate.parse(date));
            } catch (Exception e) {
            }

            if (days != null) {
               long remaining = days;
               if (remaining <= 0L) {
                  level = 2;
               } else if (remaining <= RangesKt.coerceIn(lead, 0, 365)) {
                  level = 1;
               } else {
                  level = 0;
               }
            } else {
               level = 0;
            }
         } else {
            level = 0;
         }

         String tag = "renewal:".concat(id);
         if (level == 0) {
            // With nothing to show, any earlier notice for this target is removed, matched by its
            // tag and id 2701.
            nm.cancel(tag, 2701);
         } else {
            // Including today's date makes the stamp change daily. A due or upcoming notice is
            // therefore reposted once a day, and at once when the date or level changes.
            String stamp = date + ":" + level + ":" + LocalDate.now();
            if (!Intrinsics.areEqual(p.getString("renewalNotice:".concat(id), ""), stamp)) {
               // The personal licence opens the tools screen with an empty profile extra.
               Intent intent = new Intent(c, VehicleToolsActivity.class).putExtra("kind", "renewal").putExtra("profile", id.equals("personal") ? "" : id);
               Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
               // Using the tag's hash as the request code gives each target its own PendingIntent
               // instead of all targets sharing one.
               PendingIntent pending = PendingIntent.getActivity(c, tag.hashCode(), intent, 201326592);
               String prefix;
               if (Translator.translationEnabled) {
                  if (level == 2) {
                     prefix = "Licence renewal due: ";
                  } else {
                     prefix = "Licence renewal soon: ";
                  }
               } else if (level == 2) {
                  prefix = "حان موعد تجديد: ";
               } else {
                  prefix = "اقترب تجديد: ";
               }

               String title = HashUtils.concat(prefix, target);

               try {
                  nm.notify(tag, 2701, new Notification.Builder(c, "license-renewals-v1").setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title).setContentText(date).setContentIntent(pending).setAutoCancel(true)
                        .setVisibility(0).build());
                  // The stamp is saved only when notifications are enabled, so a notice blocked at
                  // the app level is tried again on the next call.
                  if (nm.areNotificationsEnabled()) {
                     p.edit().putString("renewalNotice:" + id, stamp).apply();
                  }
               } catch (SecurityException e) {
               }
            }
         }
      }

   }
}
