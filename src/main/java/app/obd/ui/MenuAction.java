/*
 * Builds the rows of one settings section, or carries out one menu command, chosen by the integer
 * action fixed when the object is made. a() switches on that code; most branches append buttons,
 * switches, icon rows and help text to the MainActivity through its add helpers, and wire each row
 * to a small handler object that holds its own action code and, usually, the activity. Labels are
 * picked by the english flag, though some rows read Translator.translationEnabled instead or use
 * fixed Arabic text. A few branches act at once: they re-dispatch, show a confirmation dialog,
 * delete a saved file or launch the system document picker.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.meldarel.obd.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;

import app.core.PluralFormatter;
import common.ThemeGrid;
import util.KotlinDiagnosticsKt;

// Builds one settings section, or runs one menu action, chosen by the action index.
public final class MenuAction implements u1.a_2 {
   /**
    * Target of every row and command; the builder methods below all append to this activity's
    * content in call order, so the order of calls inside a branch is the on-screen order.
    */
   public final MainActivity activity;
   /**
    * Chooses between the English and Arabic text of most labels; it is copied into nested handlers
    * such as LabelMapper and SettingsPanels so they follow the same language.
    */
   public final boolean english;
   /**
    * Branch selector for a(); codes 0 to 13 have their own case, and any other value falls through
    * to the notifications section in default.
    */
   public final int action;

   public MenuAction(MainActivity activity, boolean english, int action) {
      this.action = action;
      this.activity = activity;
      this.english = english;
   }

   /**
    * Shortcut constructor that always selects action 11, the home-screen layout section.
    */
   public MenuAction(boolean english, MainActivity activity) {
      this.action = 11;
      this.english = english;
      this.activity = activity;
   }

   @Override
   public final Object a() {
      switch(this.action) {
      case 0: {
         MainActivity activity = this.activity;
         // Does not open the picker itself: it passes a fresh MenuAction with action 3, the branch
         // that launches the document picker, to activity.runAction.
         activity.runAction(new MenuAction(activity, this.english, 3));
         return Unit.INSTANCE;
      }
      case 1: {
         MainActivity activity = this.activity;
         boolean english = this.english;
         // Cancel has a null listener, so it only dismisses the dialog; only Restore reaches
         // DialogClickHandler with code 17 and the activity.
         new AlertDialog.Builder(activity)
               .setMessage(english ? "Replace the home cards with the default sensors?" : "استبدال بطاقات الرئيسية بالحساسات الافتراضية؟")
               .setPositiveButton(english ? "Restore" : "استعادة", new DialogClickHandler(17, activity))
               .setNegativeButton(english ? "Cancel" : "إلغاء", null)
               .show();
         return Unit.INSTANCE;
      }
      case 2: {
         MainActivity activity = this.activity;
         // The boolean from File.delete is ignored, so the same confirmation appears even when the
         // file did not exist and nothing was removed.
         new File(activity.getFilesDir(), "coding-learn-before.json").delete();
         activity.showMessage(this.english ? "Discarded." : "تم الحذف.");
         return Unit.INSTANCE;
      }
      case 3: {
         MainActivity activity = this.activity;
         try {
            activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT")
                  .addCategory("android.intent.category.OPENABLE")
                  .setType("*/*")
                  .putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/json", "text/plain", "application/octet-stream"}), 151);
         } catch (Exception e) {
            // Catches the failure to start the picker, for example when no activity handles
            // OPEN_DOCUMENT, and shows a message instead of letting the exception escape.
            activity.showMessage(this.english ? "File picker unavailable" : "تعذر فتح اختيار الملفات");
         }
         return Unit.INSTANCE;
      }
      case 4: {
         MainActivity activity = this.activity;
         JSONArray userPids = activity.currentProfile().optJSONArray("userPids");
         // A profile without a userPids array counts as zero sensors, which later keeps the Added
         // sensors row off the screen.
         int userPidCount = userPids != null ? userPids.length() : 0;
         boolean english = this.english;
         activity.addIconRow(58, english ? "Import a sensor file (CSV)" : "استيراد ملف حساسات (CSV)", english ? "Custom PID lists shared on forums" : "ملفات الحساسات المنشورة في المنتديات", new MainActionRunner(27, activity));
         JSONObject autoProfile = activity.currentProfile().optJSONObject("autoProfile");
         String autoTitle = english ? "Automatic vehicle profile" : "ملف تلقائي للسيارة";
         String autoSummary;
         // When an autoProfile object exists the summary reports its sensor count; optInt returns
         // 0 when the sensors key is missing, so such a profile still gets a count-based line.
         if (autoProfile != null) {
            int sensors = autoProfile.optInt("sensors");
            // English joins the raw number with the suffix; Arabic uses a separate no-sensors
            // phrase for zero and otherwise lets PluralFormatter.pluralize pick among the four
            // given word forms for the count.
            autoSummary = english
                  ? KotlinDiagnosticsKt.concatNumber(sensors, " sensors found • tap to run again")
                  : KotlinDiagnosticsKt.concat(sensors == 0 ? "لا حساسات" : PluralFormatter.pluralize(sensors, "حساس واحد", "حساسان", "حساسات", "حساسًا"), " • اضغط لإعادة الاختبار");
         } else {
            autoSummary = english ? "Find and test this car's own sensors automatically" : "اكتشاف حساسات سيارتك واختبارها تلقائيًا";
         }
         activity.addIconRow(59, autoTitle, autoSummary, new MainActionRunner(28, activity));
         activity.addIconRow(50, english ? "Vehicle ID discovery (read only)" : "اكتشاف معرّفات السيارة (قراءة فقط)", english ? "Find which identifiers your car answers" : "معرفة المعرّفات التي ترد عليها سيارتك", new MainActionRunner(29, activity));
         // The keys of the parsed standard-link map drive the summary: an empty map shows a
         // generic hint, otherwise the keys are passed with a bullet separator and a LabelMapper
         // built with the same language flag.
         Map replacements = PidCatalog.parseStandardLinks(activity.currentProfile());
         activity.addIconRow(55, english ? "Use manufacturer sensors" : "استخدام حساسات المصنع",
               replacements.isEmpty()
                     ? (english ? "Replace a standard reading with the car's own sensor" : "استبدال قراءة قياسية بحساس السيارة الخاص")
                     : j1.j_2.A(replacements.keySet(), " • ", null, null, new LabelMapper(5, english), 30),
               new ActionHandler(0, activity));
         // Shown only for a positive count, so inside this block the Arabic text always takes the
         // pluralized form; e.g. a profile with 3 user PIDs gets a row built from 3 and the manage
         // suffix.
         if (userPidCount > 0) {
            activity.addIconRow(60, english ? "Added sensors" : "الحساسات المضافة",
                  english
                        ? KotlinDiagnosticsKt.concatNumber(userPidCount, " sensors • tap to manage")
                        : KotlinDiagnosticsKt.concat(userPidCount != 0 ? PluralFormatter.pluralize(userPidCount, "حساس واحد", "حساسان", "حساسات", "حساسًا") : "لا حساسات", " • اضغط للإدارة"),
                  new ActionHandler(1, activity));
         }
         return Unit.INSTANCE;
      }
      case 5: {
         MainActivity activity = this.activity;
         // Section with a single fault-code button, handled by ActivityAction2 with code 29.
         activity.addButton(this.english ? "Fault codes" : "كشف ومسح الأعطال", false, new ActivityAction2(29, activity));
         return Unit.INSTANCE;
      }
      case 6: {
         MainActivity activity = this.activity;
         // Three buttons whose handlers are ActionHandler codes 7, 8 and 9, added in that order.
         activity.addButton("قدرات السيارة والحساسات", false, new ActionHandler(7, activity));
         activity.addButton("البيانات المباشرة", false, new ActionHandler(8, activity));
         activity.addButton(this.english ? "Fault codes" : "كشف ومسح الأعطال", false, new ActionHandler(9, activity));
         return Unit.INSTANCE;
      }
      case 7: {
         MainActivity activity = this.activity;
         // Single switch for background reading; TripRouteListener with code 9 receives its
         // changes.
         activity.addSwitch(this.english ? "Keep OBD readings active in background" : "استمرار قراءة الحساسات والفيشة في الخلفية", "backgroundReading", true, new TripRouteListener(9, activity));
         return Unit.INSTANCE;
      }
      case 8: {
         boolean english = this.english;
         MainActivity activity = this.activity;
         // Developer section: each button is followed by its explanatory paragraph, so the add
         // order pairs each text with the button above it.
         activity.addButton(english ? "Adjustments for this car" : "التعديلات المتاحة لهذه السيارة", true, new ActionHandler(12, activity));
         MainActivity.addContentText(activity, english
               ? "Settings by name and unit, with their limits, ready for this car with no file to choose. Every value is backed up, checked after writing and put back on a mismatch. Airbags and the immobilizer are never changed."
               : "إعدادات بأسمائها ووحداتها وحدودها، جاهزة لسيارتك دون اختيار أي ملف. تُحفظ كل قيمة احتياطيًا، وتُراجع بعد الكتابة وتُعاد عند عدم المطابقة. لا تُعدَّل الوسائد الهوائية ولا منع التشغيل أبدًا.");
         activity.addButton(english ? "Learn adjustments from your car" : "تعلّم التعديلات من سيارتك", false, new ActionHandler(13, activity));
         MainActivity.addContentText(activity, english
               ? "CarMate reads a unit, you change one setting with the car's menu or a workshop tool, and CarMate finds exactly what changed. Named, it becomes an adjustment for every car of the same make and model. Reading only; airbags and the immobilizer are never learned."
               : "يقرأ CarMate وحدة، ثم تغيّر إعدادًا واحدًا من قائمة السيارة أو بجهاز ورشة، فيكتشف CarMate ما تغيّر بالضبط. بعد تسميته يصبح تعديلًا لكل سيارة من نفس الشركة والموديل. قراءة فقط، ولا تُتعلَّم الوسائد الهوائية ولا منع التشغيل.");
         activity.addButton(english ? "Backups and restore" : "النسخ الاحتياطية والاسترجاع", false, new ActionHandler(14, activity));
         activity.addButton(english ? "Change developer PIN" : "تغيير الرقم السري", false, new ActionHandler(15, activity));
         MainActivity.addContentText(activity, english
               ? "The factory PIN 2486 only opens the screen that sets your own PIN (6–8 digits) on first use."
               : "الرقم الافتراضي 2486 يفتح فقط شاشة تعيين رقمك الخاص (6 إلى 8 أرقام) عند أول استخدام.");
         // Whether this section starts expanded depends on "devAdvanced" being in
         // InfoViews.expandedKeys. Its rows come from a nested SettingsPanels with action 4.
         activity.addCollapsibleSection(english ? "Advanced tools (specialists)" : "أدوات متقدمة (للمختصين)", 48, InfoViews.expandedKeys.contains("devAdvanced"), new TripRouteListener(28, activity), new SettingsPanels(activity, english, 4));
         return Unit.INSTANCE;
      }
      case 9: {
         MainActivity activity = this.activity;
         boolean english = this.english;
         // This label follows Translator.translationEnabled, not the english field, and its button
         // is handled by MainActionRunner code 3.
         activity.addButton("اللغة: ".concat(Translator.translationEnabled ? "English" : "العربية"), true, new MainActionRunner(3, activity));
         MainActivity.addContentText(activity, "العرض يدعم العربية والإنجليزية واتجاه التمرير المناسب لكل لغة.");
         // The saved font id is read from the activity and turned into a display name in the
         // chosen language.
         activity.addButton((english ? "App font: " : "خط التطبيق: ").concat(FontManager.getFontDisplayName(FontManager.getSavedFontId(activity), english)), false, new MainActionRunner(4, activity));
         SharedPreferences preferences = activity.getPrefs();
         Configuration configuration = activity.getResources().getConfiguration();
         boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
         // Large, low-density landscape screens start with a bigger font.
         float defaultScale = landscape && configuration.screenWidthDp >= 800 && configuration.smallestScreenWidthDp >= 480 && configuration.densityDpi <= 240 ? 1.3F : 1.0F;
         // The computed default only matters when no fontScale has been stored yet.
         float storedScale = preferences.getFloat("fontScale", defaultScale);
         // Snap the stored scale to the nearest offered option.
         Float nearest = null;
         float nearestDistance = 0.0F;
         // Strict comparison keeps the earlier option on a tie; e.g. a stored 1.1 against options
         // 1.0 and 1.15 gives distances 0.1 and 0.05, so 1.15 is chosen. Each element is cast to
         // Float.
         for (Object option : FontScales.SCALES) {
            float distance = Math.abs(((Number) option).floatValue() - storedScale);
            if (nearest == null || Float.compare(nearestDistance, distance) > 0) {
               nearest = (Float) option;
               nearestDistance = distance;
            }
         }
         // If FontScales.SCALES is empty nothing is chosen, and the scale falls back to 1.0.
         float scale = nearest != null ? nearest : 1.0F;
         // The prefix follows Translator.translationEnabled while the value label follows english;
         // the dialog receives the snapped scale, not the raw stored one.
         activity.addButton(KotlinDiagnosticsKt.concat(Translator.translationEnabled ? "Font size: " : "حجم الخط داخل التطبيق: ", FontScales.label(scale, english)), false, new FontSizeDialog(activity, scale, english));
         return Unit.INSTANCE;
      }
      case 10: {
         MainActivity activity = this.activity;
         boolean english = this.english;
         ViewGroup content = activity.content;
         // The theme grid is inserted straight into the content view, given the current theme id,
         // and its picks go to TripRouteListener code 8.
         content.addView(ThemeGrid.build(activity, ThemeManager.current.id, new TripRouteListener(8, activity)));
         MainActivity.addContentText(activity, english
               ? "Each theme changes colours, card shape and dial style; your sensors and settings stay the same."
               : "كل ثيم يغيّر الألوان وشكل البطاقات والعدادات؛ الحساسات والإعدادات تبقى كما هي.");
         // Unlike most rows here, this switch's listener is built without the activity.
         activity.addSwitch(english ? "Reduce motion" : "تقليل الحركة", "reduceMotion", false, new SensorValueMapper(20));
         MainActivity.addContentText(activity, english
               ? "Turns off entrance animations and dial sweeps; useful while driving."
               : "يوقف حركة ظهور البطاقات ودوران العدادات؛ مفيد أثناء القيادة.");
         return Unit.INSTANCE;
      }
      case 11: {
         boolean english = this.english;
         // Ordered pairs of stored layout id and label; the first entry also serves as the
         // fallback label below.
         List layouts = CollectionsKt.listOf(new Pair[]{
               new Pair("dashboard", english ? "Dashboard: main instrument in the theme design + sensor cards" : "لوحة قيادة: العداد الرئيسي بتصميم الثيم + بطاقات الحساسات"),
               new Pair("free", english ? "Free layout (previous)" : "تخطيط حر (السابق)")});
         MainActivity activity = this.activity;
         // An unset preference reads as dashboard, which matches the first pair.
         String curLayout = activity.getPrefs().getString("homeLayout", "dashboard");
         String prefix = english ? "Layout: " : "التخطيط: ";
         Pair current = null;
         // Linear search for the pair whose id equals the stored value; the loop stops at the
         // first match.
         for (Object element : layouts) {
            if (Intrinsics.areEqual(((Pair) element).getFirst(), curLayout)) {
               current = (Pair) element;
               break;
            }
         }
         String label = current != null ? (String) current.getSecond() : null;
         // A stored id that matches no pair, for example a value not in this list, shows the first
         // pair's label, while the dialog below still receives the unchanged stored id.
         if (label == null) {
            label = (String) ((Pair) layouts.get(0)).getSecond();
         }
         // LayoutChooserDialog gets the whole pair list and the current id, so the choice and its
         // labels come from this one list.
         activity.addButton(KotlinDiagnosticsKt.concat(prefix, label), false, new LayoutChooserDialog(activity, english, layouts, curLayout));
         MainActivity.addContentText(activity, english ? "Long-press any sensor on the home screen to change it or its settings." : "اضغط مطولًا على أي حساس في الشاشة الرئيسية لتغييره أو تعديل إعداداته.");
         // Restore-default-gauges button handled by ActionHandler code 10.
         activity.addButton("إعادة لوحة العدادات الافتراضية", false, new ActionHandler(10, activity));
         MainActivity.addContentText(activity, "اضغط مطولًا على المؤشر لتعديله، وعلى المساحة الفارغة لإدارة الصفحات. التنبيه المرئي يوضح الحد المتجاوز.");
         return Unit.INSTANCE;
      }
      case 12: {
         MainActivity activity = this.activity;
         // This switch's label and the text under it follow Translator.translationEnabled, not the
         // english field.
         activity.addSwitch(Translator.translationEnabled ? "Floating CarMate button in background" : "زر CarMate العائم عند وضع التطبيق في الخلفية", "floatingBubble", true, new TripRouteListener(25, activity));
         MainActivity.addContentText(activity, Translator.translationEnabled ? "In colour while connected to the car, black and white when not. Drag it anywhere; it keeps its place. Tap it to open CarMate." : "ملوّن أثناء الاتصال بالسيارة، وأبيض وأسود عند عدم الاتصال. اسحبه لأي مكان ويحتفظ بآخر موضع، واضغط عليه لفتح التطبيق.");
         // This flag is read from VehicleProfiles.getPrefs(activity), not from
         // activity.getPrefs(); an absent value counts as true, which selects closing the app.
         boolean dropKills = VehicleProfiles.getPrefs(activity).getBoolean("bubbleDropClosesApp", true);
         // The button text reflects the current flag, and ShowCloseDialog receives the same value
         // so it can present the opposite choice.
         activity.addButton((this.english ? "Drag to ✕: " : "السحب إلى ✕: ").concat(dropKills ? (this.english ? "close CarMate" : "إغلاق CarMate بالكامل") : (this.english ? "hide the button only" : "إخفاء الزر العائم فقط")), false, new ShowCloseDialog(this.english, activity, dropKills));
         MainActivity.addContentText(activity, this.english ? "Close CarMate works like Settings → Close CarMate: the connection, trip, route and radar stop and nothing is changed; opening the app brings everything back. Hide only: the button comes back the next time you leave the app." : "الإغلاق الكامل يعمل مثل الإعدادات ← إغلاق CarMate: يتوقف الاتصال والرحلة والمسار والرادار دون تغيير أي إعداد، وفتح التطبيق يعيد كل شيء. الإخفاء فقط: يعود الزر في المرة القادمة التي تخرج فيها من التطبيق.");
         // Two widget buttons handled by MainActionRunner codes 25 and 26; the first passes true
         // like the section's first button elsewhere.
         activity.addButton("إضافة ويدجيت لسطح المكتب", true, new MainActionRunner(25, activity));
         activity.addButton("إضافة ويدجيت مؤشر واحد", false, new MainActionRunner(26, activity));
         MainActivity.addContentText(activity, "يمكن إضافة الويدجيت أيضًا بالضغط المطول على سطح المكتب ثم اختيار CarMate من الويدجيت. يعرض السيارة النشطة وزمن آخر تحديث، ويحتاج اتصالًا فعليًا لقراءات مباشرة.");
         return Unit.INSTANCE;
      }
      case 13: {
         MainActivity it = this.activity;
         // One voice row per language, Arabic first, then English.
         it.addVoiceSetting("ar");
         it.addVoiceSetting("en");
         MainActivity.addContentText(it, this.english ? "One voice per language for every spoken feature: connection, condition check, gauge alerts and radar. The voices come from the phone itself; to add more, install them in Android's text-to-speech settings." : "صوت واحد لكل لغة يُستخدم في كل ما ينطقه التطبيق: الاتصال وفحص الحالة وتنبيهات المؤشرات والرادار. الأصوات من الهاتف نفسه؛ ولمزيد من الأصوات نزّلها من إعدادات تحويل النص إلى كلام في أندرويد.");
         ArrayList downloadedVoices = new ArrayList<>();
         if (!downloadedVoices.isEmpty()) {
            it.addButton(this.english ? "Remove downloaded voices" : "حذف الأصوات المحمّلة", false, new PermissionActionTask(it, this.english, downloadedVoices));
         }

         // Opens the text-to-speech settings through ActionHandler code 19.
         it.addButton("إعدادات تحويل النص إلى كلام", false, new ActionHandler(19, it));
         it.addSwitch("نطق حالة اتصال OBD", "connectionVoice", true, new SensorValueMapper(21));
         MainActivity.addContentText(it, this.english ? "Condition-check speech is switched on the condition check screen itself; radar speech in the radar section." : "نطق فحص الحالة يُفعَّل من شاشة اختبار الحالة نفسها، ونطق الرادار من قسم الرادار.");
         // The test button comes after the switch it relates to; ActionHandler code 20 handles the
         // spoken test.
         it.addButton("اختبار نطق حالة الاتصال", false, new ActionHandler(20, it));
         return Unit.INSTANCE;
      }
      default: {
         MainActivity activity = this.activity;
         // Notifications section, reached by any action code not handled above; its three switches
         // use keys supportBackground, popupAlerts and overlayAlerts, each with TripRouteListener
         // codes 10 to 12.
         activity.addSwitch(this.english ? "Receive support messages in the background" : "استقبال رسائل الدعم والإدارة في الخلفية", "supportBackground", true, new TripRouteListener(10, activity));
         MainActivity.addContentText(activity, this.english ? "Keeps a quiet reception notification after closing CarMate. Android battery restrictions can delay reception; force-stopping requires reopening the app." : "يُبقي إشعار استقبال هادئًا بعد إغلاق CarMate. توفير البطارية قد يؤخر الوصول؛ الإيقاف الإجباري يتطلب فتح التطبيق مجددًا.");
         activity.addSwitch(this.english ? "Pop-up heads-up alert outside the app" : "تنبيه منبثق أعلى الشاشة خارج التطبيق عند الخطر", "popupAlerts", true, new TripRouteListener(11, activity));
         activity.addSwitch(this.english ? "Floating alert over other apps" : "تفعيل التنبيه العائم فوق التطبيقات", "overlayAlerts", true, new TripRouteListener(12, activity));
         // Channel settings and the test notification go to MainActionRunner codes 7 and 8, in
         // that order.
         activity.addButton(this.english ? "Android notification channel settings" : "ضبط قنوات التنبيه في إعدادات أندرويد", false, new MainActionRunner(7, activity));
         activity.addButton(this.english ? "Send test background notification & alert" : "اختبار إشعار وتنبيه بالخلفية الآن", false, new MainActionRunner(8, activity));
         return Unit.INSTANCE;
      }
      }
   }
}
