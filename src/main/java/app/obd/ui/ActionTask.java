/*
 * Carries out one deferred action chosen by kind: a() casts the stored context and payload to the
 * types its branch expects, then acts on a screen or answers for the assistant service. Kinds 0 to
 * 8 do the screen actions: open links, add dashboard gauges, show notes and dialogs, connect a USB
 * adapter, check a saved snapshot or drop a chat attachment. Each of them returns Unit. Kind 9
 * returns a narrowed pid set and refills a 20-second cache, kind 10 returns whether the requested
 * readings are fresh, and every other kind returns a built reply. Any throwable, checked or not,
 * leaves a() exactly as it was thrown.
 */
package app.obd.ui;

import app.dispatch.TypedHolder;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.SubscriptionResourcesActivity;
import com.meldarel.obd.SupportChatActivity;
import com.meldarel.obd.TelegramAssistantService;
import com.hoho.android.usbserial.driver.UsbSerialDriver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONObject;

import app.core.SettingLabels;
import app.core.UsbDriverNames;

// Deferred UI and assistant actions, selected by kind.
public final class ActionTask implements u1.a_2 {
   /**
    * Must be the type the chosen branch casts to: LicenseActivity for kind 0, MainActivity for 1
    * to 5, SubscriptionResourcesActivity for 6 and 7, SupportChatActivity for 8, and the assistant
    * service class for all other kinds; any other type ends in a ClassCastException from a().
    */
   public final ContextWrapper context;
   /**
    * Its type also depends on kind, for example a link string for 0, a list of SensorSpec for 1, a
    * JSONObject for 3 and the default, a UsbSerialDriver for 4 and a set of pids for 9 and 10.
    */
   public final Object payload;
   public final int kind;

   public ActionTask(ContextWrapper context, Object payload, int kind) {
      this.kind = kind;
      this.context = context;
      this.payload = payload;
   }

   @Override
   public final Object a() {
      try {
      switch (kind) {
         case 0:
            int i = LicenseActivity.ZERO;
            LicenseActivity licenseActivity = (LicenseActivity) context;
            String string = (String) payload;
            Unit unit = Unit.INSTANCE;
            Object createFailure;
            // Parsing and launching are wrapped so that any throwable, including having no
            // activity for the VIEW intent, is kept in an i1.b_2 instead of escaping a().
            try {
               Uri parse = Uri.parse(string);
               licenseActivity.startActivity(new Intent("android.intent.action.VIEW", parse));
               createFailure = unit;
            } catch (Throwable e) {
               createFailure = new i1.b_2(e);
            }
            if (i1.c.a(createFailure) != null) {
               licenseActivity.getClass();
               Toast.makeText(licenseActivity, SubscriptionManager.localize("تعذر فتح الصورة","Could not open the image"), Toast.LENGTH_SHORT).show();
            }
            return unit;
         case 1:
            MainActivity mainActivity = (MainActivity) context;
            // Uses the dashboard at dashboardIndex, or the first dashboard when that index is out
            // of range.
            DashboardPage profile = CollectionsKt.getOrNull(mainActivity.dashboards, mainActivity.dashboardIndex);
            if (profile == null) profile = CollectionsKt.first(mainActivity.dashboards);
            int added = 0;
            nextSensor:
            for (SensorSpec sensor : (List<SensorSpec>) payload) {
               List gauges = profile.gauges;
               if (gauges == null || !gauges.isEmpty()) {
                  for (Object gauge : gauges) if (((GaugeConfig) gauge).pid == sensor.pid) continue nextSensor;
               }
               List current = profile.gauges;
               // The page holds at most 12 gauges, and sensors beyond that are dropped without
               // being counted. For example, 11 existing gauges and 3 new sensors give one new
               // gauge and a reported count of 1.
               if (current.size() < 12) {
                  current.add(new GaugeConfig(sensor.pid, 0, 0, null, null, 0, sensor.name, 0, 0, false, null, null, null, null, 0, null,
                        false, false, null, false, 0, 4194238));
                  added++;
               }
            }
            // The page is saved before it is redrawn and the count is reported.
            mainActivity.saveState();
            mainActivity.renderPage();
            mainActivity.showMessageDialog("تمت إضافة " + added + " حساسًا إلى الداشبورد");
            return Unit.INSTANCE;
         case 2:
            List list = MainActivity.SHARED_LIST;
            ((MainActivity) context).showDatabaseScanDialog((VehicleSelectionCallback) payload);
            return Unit.INSTANCE;
         case 3:
            MainActivity activity = (MainActivity) context;
            JSONObject json = (JSONObject) payload;
            List list2 = MainActivity.SHARED_LIST;
            String note = json.optString("note");
            // optString returns an empty string for a missing key, so a missing or blank note
            // shows the default text in the current language.
            if (StringsKt.isBlank(note)) note = Translator.translationEnabled ? "No additional notes" : "لا توجد ملاحظات إضافية";
            activity.showMessageDialog(note);
            return Unit.INSTANCE;
         case 4:
            List list3 = MainActivity.SHARED_LIST;
            MainActivity activity2 = (MainActivity) context;
            JSONObject profile2 = activity2.getActiveProfile();
            UsbSerialDriver driver = (UsbSerialDriver) payload;
            // The profile records the driver description, the USB transport and the driver's id
            // key, and it is saved before the connection starts.
            profile2.put("adapter", UsbDriverNames.describeDriver(driver)).put("transport", "USB").put("usbKey", UsbDriverNames.formatIds(driver));
            activity2.saveState();
            Context applicationContext = activity2.getApplicationContext();
            String usbKey = UsbDriverNames.formatIds(driver);
            SharedPreferences prefs = activity2.getPrefs();
            // The connection uses the baud rate from the advanced settings in the activity's
            // preferences, along with the same id key that was stored in the profile.
            activity2.connect(new UsbSerialConnection(SettingLabels.loadAdvancedSettings(prefs).usbBaud, applicationContext, usbKey));
            return Unit.INSTANCE;
         case 5:
        	MainActivity activity3 = (MainActivity) context;
            activity3.getClass();
            VehicleSnapshot vehicleSnapshot= (VehicleSnapshot) payload;
            Pair vehicleInfo = activity3.getVehicleInfo();
            // A saved «before» snapshot is used only when its brand and model match the current
            // vehicle, ignoring case. On a match, reading progress is shown with the snapshot
            // header and its pid keys in ascending order. Otherwise the message names the car the
            // snapshot belongs to.
            if (StringsKt.equals((String) vehicleInfo.getFirst(), vehicleSnapshot.brand, true) && StringsKt.equals((String) vehicleInfo.getSecond(), vehicleSnapshot.model, true))activity3.showReadingProgress(3, vehicleSnapshot.header, CollectionsKt.sorted(vehicleSnapshot.values.keySet()));
            else activity3.showMessageDialog(p.StringConcat.concat(Translator.translationEnabled ? "The saved «before» is from " : "لقطة «قبل» المحفوظة من سيارة ", vehicleSnapshot.brand, " ", vehicleSnapshot.model, Translator.translationEnabled ? ". Choose that car first, or discard it." : ". اختر تلك السيارة أولًا أو احذف اللقطة."));
            return Unit.INSTANCE;
         case 6:
            SubscriptionResourcesActivity subscriptionResourcesActivity = (SubscriptionResourcesActivity) context;
            Uri uri = (Uri) payload;
            int sharedValue = SubscriptionResourcesActivity.defaultValue;
            // Unlike kind 0, a failure to open the link is ignored with no message.
            try { subscriptionResourcesActivity.startActivity(new Intent("android.intent.action.VIEW", uri));} catch (Throwable ignored) {}
            return Unit.INSTANCE;
         case 7:
        	((SubscriptionResourcesActivity) context).getClass();
            EditText editText = new EditText((SubscriptionResourcesActivity) context);
            editText.setHint("CMA-…");
            editText.setSingleLine(true);
            ThemeSpec themeSpec= ThemeManager.current;
            editText.setTextColor(ThemeManager.current.text);
            // Both buttons are created without click listeners. The show listener receives the
            // dialog, the text field, the activity and the payload string.
            AlertDialog dialog = new AlertDialog.Builder((SubscriptionResourcesActivity) context).setTitle(SubscriptionManager.localize("رمز الإضافة", "Add-on code")).setView(editText).setNegativeButton(SubscriptionManager.localize("إلغاء", "Cancel"), null).setPositiveButton(SubscriptionManager.localize("تفعيل", "Redeem"), null).create();
            dialog.setOnShowListener(new DialogShowListener6(dialog,editText, (SubscriptionResourcesActivity)context, (String) payload));
            dialog.show();
            return Unit.INSTANCE;
         case 8:
            SupportChatActivity supportChatActivity = (SupportChatActivity) context;
            PendingFile draft = (PendingFile) payload;
            // While the chat is busy, the removal is ignored. Otherwise the draft leaves the list,
            // its file is deleted, and then the attachment row and the saved draft are updated, in
            // that order.
            if (!supportChatActivity.busy) {
               supportChatActivity.drafts.remove(draft);
               draft.file.delete();
               supportChatActivity.refreshAttachments();
               supportChatActivity.saveDraft();
            }
            return Unit.INSTANCE;
         case 9:
        	TelegramAssistantService service = (TelegramAssistantService) context;
            Intrinsics.checkNotNullParameter(service, "c");
            LinkedHashSet set1 = (LinkedHashSet) payload;
            int sharedValue3 = TelegramAssistantService.DEFAULT_STATE;
            String str1 = AppState.profileId;
            // The car id comes from the service's own preferences. When none is stored or it is
            // blank, the active profile id is used instead.
            String str2 = service.getSharedPreferences("telegram-assistant", 0).getString("car", null);
            Set set;
            if ( str2 == null || StringsKt.isBlank(str2)) {
               TypedHolder typedHolder = VehicleProfiles.cache;
               String stringOrNull = VehicleProfiles.getPrefs(service).getString("activeProfile", "");
               str2 = stringOrNull != null ? stringOrNull : "";
            }
            // If that car differs from AppState.profileId, the app is not idle, or no polling
            // session exists, j1.t_2.a is returned and the cache is left untouched.
            if (!Intrinsics.areEqual(str1, str2) || !AppState.idle || AppState.session == null || !AppState.session.polling ) {
               set = j1.t_2.a;
            } else {
               Set set2 = j1.j_2.S(CollectionsKt.flatten(((Map) AppState.byEcu).values()));
               Iterable<SensorSpec> enabledReadings = ProfileRepository.enabledReadings();
               ArrayList<Integer> arrayList = new ArrayList<Integer>(CollectionsKt.collectionSizeOrDefault(enabledReadings, 10));
               for(SensorSpec sensor : enabledReadings) arrayList.add(sensor.pid);
               LinkedHashSet set3 = j1.y_2.b(set2, j1.j_2.S(arrayList));
               // The requested pids are copied into a new set, so the payload is not changed. The
               // copy keeps only pids found in set3, which j1.y_2.b builds from the pids listed
               // per ECU and the pids of the enabled readings.
               set = CollectionsKt.toMutableSet(set1);
               set.retainAll(set3);
               // Under the cache lock, the first four kept pids that lie in 1..255 and are not
               // multiples of 32 replace the cached set, which expires 20 seconds later by
               // nanoTime. For example, 32 and 256 are skipped while 33 is kept.
               synchronized (ExpiringSetCache.instance) {
                  ArrayList arrayList2 = new ArrayList();
                  for (Object obj : set) {
                     int intValue = ((Number) obj).intValue();
                     if (1 <= intValue && intValue < 256 && intValue % 32 != 0) arrayList2.add(obj);
                  }
                  ExpiringSetCache.cachedSet = j1.j_2.S(CollectionsKt.take(arrayList2, 4));
                  ExpiringSetCache.expiresAt = System.nanoTime() + 20000000000L;
               }
            }
            // The caller gets the whole narrowed set, not only the four cached pids.
            return set;
         case 10:
        	int sharedValue4 = TelegramAssistantService.DEFAULT_STATE;
            TelegramAssistantService service2 = (TelegramAssistantService) context;
            Intrinsics.checkNotNullParameter(service2, "c");
            Set set4 = (Set) payload;
            String str3 = AppState.profileId;
            String str4 = service2.getSharedPreferences("telegram-assistant", 0).getString("car", null);

            boolean z;
            if ( str4 == null || StringsKt.isBlank(str4)) {
               TypedHolder typedHolder2 = VehicleProfiles.cache;
               String stringOrNull2 = VehicleProfiles.getPrefs(service2).getString("activeProfile", "");
               str4 = stringOrNull2 != null ? stringOrNull2 : "";
            }
            // A different car or a non-idle app returns true without looking at any readings.
            if (!Intrinsics.areEqual(str3, str4) || !AppState.idle) {
               z = true;
            } else {
               long currentTimeMillis = System.currentTimeMillis();
               Map linkedHashMap = new LinkedHashMap();
               // Keep the newest reading of each pid across all ECUs
               for (Object ecuReadings : AppState.readingsByEcu.values()) {
                  for (Map.Entry next : (Set<Map.Entry>) ((Map) ecuReadings).entrySet()) {
                     int intValue = ((Number) next.getKey()).intValue();
                     Reading value = (Reading) next.getValue();
                     Reading reading= (Reading) linkedHashMap.get(Integer.valueOf(intValue));
                     // The comparison is strict, so when two timestamps are equal the reading seen
                     // first is kept.
                     if (reading== null || value.timestamp > reading.timestamp) {
                        linkedHashMap.put(Integer.valueOf(intValue), value);
                     }
                  }
               }
               z = true;
               // The result is true only when every requested pid has a reading aged 0 to 15000
               // ms, and an empty request is true. A missing pid, a reading 15001 ms old or a
               // timestamp in the future gives false.
               if (!set4.isEmpty()) {
                  for (Object pid : set4) {
                     Reading reading = (Reading) linkedHashMap.get(Integer.valueOf(((Number) pid).intValue()));
                     Long timestamp = reading != null ? reading.timestamp : null;
                     if (timestamp != null) {
                        long longValue = currentTimeMillis - timestamp;
                        if (0L <= longValue && longValue < 15001L) continue;
                     }
                     z = false;
                     break;
                  }
               }
            }
            return z;
         case 11:
        	int sharedValue5 = TelegramAssistantService.DEFAULT_STATE;
            String str5 = (String) payload;
            // Kind 11 passes the payload string straight through as the question.
            return AssistantHelper.buildReply((TelegramAssistantService) context, str5);
         default:
        	int sharedValue6 = TelegramAssistantService.DEFAULT_STATE;
            // Every other kind, negative ones included, reads the question from the JSON field,
            // and optString yields an empty string when the field is absent.
            String optString = ((JSONObject) payload).optString("question");
            Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
            return AssistantHelper.buildReply((TelegramAssistantService) context, optString);
      }
      } catch (Throwable thrown) {
         // Any throwable, including checked ones such as the JSONException that put can raise,
         // leaves a() without being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
      // return type exists only so callers can write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
