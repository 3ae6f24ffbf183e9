/*
 * Runs one main-screen action chosen by an integer id: each call to invoke takes one branch of a
 * switch against the held MainActivity. Most branches open dialogs, system pickers, settings
 * screens or widget flows, or hand the rest of the work to listener objects that finish the action
 * when the user responds. Most branches return Unit.INSTANCE, but two return a real value (the
 * "autolink" preferences and a new AlertSoundPlayer), so the id also decides what the caller gets
 * back. Many branches read the shared Translator.translationEnabled flag to pick English or Arabic
 * text, and the discovery branch checks the shared AppState session fields before it opens.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.collections.CollectionUtils;
import com.meldarel.obd.R;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.collections.ListUtils2;
import app.core.NotificationHelper;
import app.core.NumberFormatter;
import app.core.SpinnerFactory;
import app.core.TelegramBotLinker;
import app.core.UpdateNotifier;
import app.functions.ActionTask;
import app.layout.LayoutFactory;
import kotlin.Unit;
import app.ranges.IntRange;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;
import text.StringUtils;

import com.meldarel.obd.AssistantSettingsActivity;
import com.meldarel.obd.AutoLinkWidget;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.SingleGaugeConfigActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/** Runs one of the main screen's actions, selected by {@code actionId}. */
public final class MainActionRunner implements ActionTask {

    /**
     * Picks the branch in invoke: ids 0 to 28 each have their own case, and any other id falls
     * through to the default vehicle ID discovery branch.
     */
    public final int actionId;
    public final MainActivity activity;

    public MainActionRunner(int actionId, MainActivity activity) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /**
     * Runs the chosen action once per call and keeps no state between calls beyond what the
     * activity and the shared singletons hold.
     */
    @Override
    public final Object invoke() {
        List<BluetoothDevice> listSorted;
        Object objSetPositiveLabel;
        switch (this.actionId) {
            case 0:
                MainActivity mainActivity = this.activity;
                List list = MainActivity.PRIMARY_PIDS;
                try {
                    // A null adapter ends the action with no dialog. Any exception thrown while
                    // reading, sorting or listing the bonded devices is caught below and shown as
                    // a message.
                    BluetoothAdapter bluetoothAdapterBluetoothAdapterForPairing = mainActivity.requireBluetoothAdapter();
                    if (bluetoothAdapterBluetoothAdapterForPairing != null) {
                        Set<BluetoothDevice> bondedDevices = bluetoothAdapterBluetoothAdapterForPairing.getBondedDevices();
                        // Copies the bonded set into a sorted list so that each dialog row
                        // position matches an index in listSorted, which the click listener uses
                        // to find the chosen device.
                        listSorted = CollectionsKt.sortedWith(CollectionsKt.toList(bondedDevices), new SortKeyComparator(17));
                        if (listSorted.isEmpty()) {
                            mainActivity.showMessageDialog("لا توجد أجهزة مقترنة. افتح إعدادات البلوتوث واعمل اقترانًا بالفيشة أولًا.");
                        } else {
                            AlertDialog.Builder builderSetTitle = new AlertDialog.Builder(mainActivity).setTitle(Translator.translate("اختر فيشة OBD المقترنة"));
                            List<BluetoothDevice> list2 = listSorted;
                            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                            for (BluetoothDevice bluetoothDevice : list2) {
                                StringBuilder sb = new StringBuilder();
                                String name = bluetoothDevice.getName();
                                // A device with no name still gets a row, labelled with a fixed
                                // fallback word above its address.
                                if (name == null) {
                                    name = "جهاز";
                                }
                                arrayList.add(sb.append(name).append("\n").append(bluetoothDevice.getAddress()).toString());
                            }
                            AlertDialog.Builder builderSetItemsLocalized = MainActivity.setItemsLocalized(builderSetTitle, (String[]) arrayList.toArray(new String[0]), new DialogClickListener2(mainActivity, listSorted, bluetoothAdapterBluetoothAdapterForPairing, 3));
                            // Stores the shown dialog in activeDialog so the activity can reach it
                            // later.
                            mainActivity.activeDialog = MainActivity.setNegativeLabel(builderSetItemsLocalized, "إلغاء", null).show();
                        }
                    }
                } catch (Exception e) {
                    mainActivity.showMessageDialog(ErrorMessages.userMessage("تعذر قراءة الأجهزة", "Couldn't read the devices", e));
                }
                return Unit.INSTANCE;
            case 1:
                MainActivity mainActivity2 = this.activity;
                List list3 = MainActivity.PRIMARY_PIDS;
                // Returns the preferences object itself instead of Unit, so whoever calls this id
                // receives the "autolink" store.
                return mainActivity2.getSharedPreferences("autolink", 0);
            case 2:
                MainActivity mainActivity3 = this.activity;
                List list4 = MainActivity.PRIMARY_PIDS;
                // Builds a new player bound to the activity on every call; nothing here caches it.
                return new AlertSoundPlayer(mainActivity3);
            case 3:
                MainActivity mainActivity4 = this.activity;
                List list5 = MainActivity.PRIMARY_PIDS;
                // Preselects row 1 (English) when translation is on and row 0 (Arabic) otherwise;
                // handler 13 applies the choice the user makes.
                AlertDialog.Builder builderSetSingleChoiceItems = new AlertDialog.Builder(mainActivity4).setTitle(Translator.translate("اختيار اللغة")).setSingleChoiceItems(new String[]{"العربية", "English"}, Translator.translationEnabled ? 1 : 0, new DialogClickHandler(13, mainActivity4));
                MainActivity.setNegativeLabel(builderSetSingleChoiceItems, "إلغاء", null).show();
                return Unit.INSTANCE;
            case 4:
                MainActivity mainActivity5 = this.activity;
                List list6 = MainActivity.PRIMARY_PIDS;
                boolean english2 = Translator.translationEnabled;
                // Builds the stored font ids in display order: "system" first, then each built-in
                // font id, then device font files as "file:" plus their absolute path. For
                // example, with 3 built-in options, index 0 is system, indices 1 to 3 are
                // built-in, and device files start at index 4.
                List listListOf = CollectionUtils.listOf("system");
                List<FontRecord> list7 = FontManager.fontOptions;
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list7, 10));
                Iterator<FontRecord> it = list7.iterator();
                while (it.hasNext()) {
                    arrayList2.add(it.next().fontId);
                }
                List listConcat = ListUtils2.concat(listListOf, arrayList2);
                ArrayList arrayList3 = new ArrayList();
                for (String str2 : FontManager.fontSearchDirs) {
                    // listFiles gives null for a missing or unreadable directory; that case
                    // becomes an empty list, so the loop goes on with the remaining directories.
                    File[] fileArrListFiles = new File(str2).listFiles();
                    List list8 = fileArrListFiles != null ? ArraysKt.asList(fileArrListFiles) : null;
                    if (list8 == null) {
                        list8 = EmptyList.INSTANCE;
                    }
                    CollectionsKt.addAll(arrayList3, list8);
                }
                ArrayList arrayList4 = new ArrayList();
                Iterator it2 = arrayList3.iterator();
                while (it2.hasNext()) {
                    File file = (File) it2.next();
                    // Keeps only regular files whose name ends in .ttf or .otf, compared without
                    // regard to case, so "Font.TTF" is kept.
                    if (file.isFile() && (StringsKt.endsWith(file.getName(), ".ttf", true) || StringsKt.endsWith(file.getName(), ".otf", true))) {
                        arrayList4.add(file);
                    }
                }
                // Skip style variants so each family is listed once by its regular face
                ArrayList arrayList5 = new ArrayList();
                Iterator it3 = arrayList4.iterator();
                while (it3.hasNext()) {
                    Object next = it3.next();
                    String str3 = ((File) next).getName();
                    // Drops files whose normalized name is blank. It then searches the
                    // case-insensitive pattern anywhere in the base name after
                    // StringUtils.replace, so a name containing Bold, Light or Mono in any case is
                    // left out.
                    if (!StringsKt.isBlank(FontManager.normalizeFontName(str3))) {
                        Pattern patternCompile = Pattern.compile("(?i)(bold|italic|thin|light|medium|black|semi|extra|condensed|emoji|symbol|mono)");
                        if (!patternCompile.matcher(StringUtils.replace('-', FilesKt.getNameWithoutExtension((File) next), "")).find()) {
                            arrayList5.add(next);
                        }
                    }
                }
                // HashSet.add returns false for a normalized name already seen, so only the first
                // file for each name, in directory scan order, survives; the same font found in
                // two search directories is listed once.
                HashSet hashSet = new HashSet();
                ArrayList arrayList6 = new ArrayList();
                for (Object obj : arrayList5) {
                    String str4 = ((File) obj).getName();
                    if (hashSet.add(FontManager.normalizeFontName(str4))) {
                        arrayList6.add(obj);
                    }
                }
                // Sorting happens after removing duplicates, so the sort order doesn't decide
                // which duplicate is kept.
                List listSorted2 = CollectionsKt.sortedWith(arrayList6, new SortKeyComparator(11));
                ArrayList arrayList7 = new ArrayList(CollectionsKt.collectionSizeOrDefault(listSorted2, 10));
                Iterator it4 = listSorted2.iterator();
                while (it4.hasNext()) {
                    arrayList7.add(((File) it4.next()).getAbsolutePath());
                }
                ArrayList arrayList8 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList7, 10));
                Iterator it5 = arrayList7.iterator();
                while (it5.hasNext()) {
                    // The "file:" prefix separates device font paths from built-in ids in the
                    // value that gets saved.
                    arrayList8.add("file:" + ((String) it5.next()));
                }
                List listConcat2 = ListUtils2.concat(listConcat, arrayList8);
                ArrayList arrayList9 = new ArrayList(CollectionsKt.collectionSizeOrDefault(listConcat2, 10));
                int i = 0;
                for (Object obj2 : listConcat2) {
                    int nextIndex = i + 1;
                    // This guard only trips if the counter wraps past Integer.MAX_VALUE.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String str5 = (String) obj2;
                    // The first font found on the device carries a section label
                    arrayList9.add(i == FontManager.fontOptions.size() + 1
                            ? (english2 ? "On this phone: " : "مثبّت على الهاتف: ").concat(FontManager.getFontDisplayName(str5, english2))
                            : FontManager.getFontDisplayName(str5, english2));
                    i = nextIndex;
                }
                // Preselects the saved font's position; indexOf gives -1 when the saved id is not
                // in the list, for example when a device font file has disappeared. The listener
                // gets its own copy of the ids, in the same order as the labels, so a position
                // maps straight to an id.
                mainActivity5.showSearchDialog(english2 ? "App font" : "خط التطبيق", arrayList9, listConcat2.indexOf(FontManager.getSavedFontId(mainActivity5)), new ItemSelectListener(mainActivity5, new ArrayList(listConcat2), 0));
                return Unit.INSTANCE;
            case 5:
                MainActivity mainActivity6 = this.activity;
                List list9 = MainActivity.PRIMARY_PIDS;
                // Saves the current state before opening the picker, so the backup written after
                // the user chooses a location holds the latest changes.
                mainActivity6.saveState();
                try {
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                    intent.setType("application/json");
                    intent.addCategory("android.intent.category.OPENABLE");
                    // Formats the suggested name with Locale.US so the timestamp digits stay ASCII
                    // whatever the device language; hours and minutes are joined, so 14:30 becomes
                    // "1430".
                    String str6 = "CarMate-backup-" + new SimpleDateFormat("yyyy-MM-dd-HHmm", Locale.US).format(new Date()) + ".json";
                    intent.putExtra("android.intent.extra.TITLE", str6);
                    // The result comes back to the activity's onActivityResult under request code
                    // 131; codes 132 and 141 below keep the other pickers apart.
                    mainActivity6.startActivityForResult(intent, 131);
                } catch (Exception e) {
                    if (Translator.translationEnabled) {
                        objSetPositiveLabel = "File picker unavailable";
                    } else {
                        objSetPositiveLabel = "تعذر فتح اختيار الملفات";
                    }
                    mainActivity6.showMessageDialog((String) objSetPositiveLabel);
                }
                return Unit.INSTANCE;
            case 6:
                MainActivity mainActivity7 = this.activity;
                List list10 = MainActivity.PRIMARY_PIDS;
                try {
                    Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent2.setType("*/*");
                    intent2.addCategory("android.intent.category.OPENABLE");
                    // Accepts any type here, so checking the chosen file's content is left to the
                    // result handler for code 132.
                    mainActivity7.startActivityForResult(intent2, 132);
                } catch (Exception e2) {
                    if (Translator.translationEnabled) {
                        objSetPositiveLabel = "File picker unavailable";
                    } else {
                        objSetPositiveLabel = "تعذر فتح اختيار الملفات";
                    }
                    mainActivity7.showMessageDialog((String) objSetPositiveLabel);
                }
                return Unit.INSTANCE;
            case 7:
                Context context = this.activity;
                List list11 = MainActivity.PRIMARY_PIDS;
                // Creates the channels first so the channel settings page can find
                // "threshold-alerts-v2".
                NotificationHelper.createNotificationChannels(context);
                try {
                    context.startActivity(new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()).putExtra("android.provider.extra.CHANNEL_ID", "threshold-alerts-v2"));
                } catch (Exception unused) {
                    context.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()));
                }
                return Unit.INSTANCE;
            case 8:
                Context context2 = this.activity;
                List list12 = MainActivity.PRIMARY_PIDS;
                NotificationHelper.createNotificationChannels(context2);
                // Passes both the Arabic and the English line, leaving the choice of language to
                // announceIfIdle.
                VoiceAnnouncer.INSTANCE.announceIfIdle(context2, "اختبار التنبيه في الخلفية يعمل بنجاح", "Background alert test successful");
                // Reloads the language flag from the saved "english" preference before
                // translating, so the test texts follow the stored setting.
                Translator.translationEnabled = VehicleProfiles.getPrefs(context2).getBoolean("english", false);
                String strTranslate = Translator.translate("اختبار التنبيه • ليست قراءة من السيارة");
                OverlayAlert.showOverlay(context2, strTranslate, Translator.translate("التنبيه العائم يعمل"), null, null);
                // Posts the notification only when notifications are allowed; the voice line and
                // the overlay above run either way.
                if (NotificationHelper.areNotificationsAllowed(context2)) {
                    NotificationHelper.createNotificationChannels(context2);
                    // Uses the fixed id 99, so a repeated test replaces the earlier notification.
                    // Tapping it opens MainActivity and cancels it, and it is removed after 30000
                    // ms (30 s) if left alone.
                    context2.getSystemService(NotificationManager.class).notify(99, new Notification.Builder(context2, "threshold-alerts-v2").setSmallIcon(R.drawable.ic_notification).setContentTitle(strTranslate).setContentText(Translator.translate("اختبار ظهور الإشعار الخارجي")).setContentIntent(PendingIntent.getActivity(context2, 0, new Intent(context2, MainActivity.class).addFlags(603979776), 201326592)).setAutoCancel(true).setTimeoutAfter(30000L).setCategory("alarm").build());
                }
                return Unit.INSTANCE;
            case 9:
                MainActivity mainActivity8 = this.activity;
                List list13 = MainActivity.PRIMARY_PIDS;
                // Checks permissions first; ObdActionHandler 6 carries on once ensurePermissions
                // invokes it.
                mainActivity8.ensurePermissions(new ObdActionHandler(6, mainActivity8));
                return Unit.INSTANCE;
            case 10:
                MainActivity mainActivity9 = this.activity;
                List list14 = MainActivity.PRIMARY_PIDS;
                mainActivity9.showWifiDialog();
                return Unit.INSTANCE;
            case 11:
                MainActivity mainActivity10 = this.activity;
                List list15 = MainActivity.PRIMARY_PIDS;
                // With an active subscription, the update dialog opens only while the activity is
                // in front and not finishing. Without one, the license screen opens unless the
                // activity is finishing.
                if (SubscriptionManager.isActive()) {
                    if (!mainActivity10.isFinishing() && mainActivity10.inFront) {
                        UpdateNotifier.showUpdateDialog(mainActivity10);
                    }
                } else {
                    if (!mainActivity10.isFinishing()) {
                        mainActivity10.openLicenseScreen();
                    }
                }
                return Unit.INSTANCE;
            case 12:
                MainActivity mainActivity11 = this.activity;
                List list16 = MainActivity.PRIMARY_PIDS;
                // Saves the current profile name under both keys in one edit. apply writes
                // asynchronously, so the confirmation shows without waiting for the disk.
                mainActivity11.getPrefs().edit().putString("triggerProfile", mainActivity11.currentProfile).putString("wifiProfile", mainActivity11.currentProfile).apply();
                mainActivity11.showMessageDialog("تم");
                return Unit.INSTANCE;
            case 13:
                MainActivity mainActivity12 = this.activity;
                List list17 = MainActivity.PRIMARY_PIDS;
                TelegramBotLinker.showConnectDialog(mainActivity12, new TripRouteListener(29, mainActivity12));
                return Unit.INSTANCE;
            case 14:
                Context context3 = this.activity;
                List list18 = MainActivity.PRIMARY_PIDS;
                context3.startActivity(new Intent(context3, AssistantSettingsActivity.class));
                return Unit.INSTANCE;
            case 15:
                MainActivity mainActivity13 = this.activity;
                List list19 = MainActivity.PRIMARY_PIDS;
                TripReportSender tripReportSender = TripReportSender.INSTANCE;
                // When delivery is disabled, only a prompt is shown and refreshStatus is skipped.
                if (!TripReportSender.isEnabled(mainActivity13)) {
                    if (Translator.translationEnabled) {
                        objSetPositiveLabel = "Enable sending first";
                    } else {
                        objSetPositiveLabel = "فعّل الإرسال أولًا";
                    }
                    mainActivity13.showMessageDialog((String) objSetPositiveLabel);
                } else {
                    // Holds the sender's lock while loading the config and enqueuing, so the test
                    // entry is added in one step with respect to other code synchronized on the
                    // same object. A null config enqueues nothing, but the status is still
                    // refreshed below.
                    synchronized (tripReportSender) {
                        Pair pairLoadTelegramConfig = AssistantHelper.INSTANCE.loadTelegramConfig(mainActivity13);
                        if (pairLoadTelegramConfig != null) {
                            // Adds the current time in milliseconds so that each test entry gets
                            // its own id.
                            String str9 = "test-" + System.currentTimeMillis();
                            tripReportSender.enqueue(mainActivity13, str9, Translator.translationEnabled ? "CarMate • Telegram delivery test" : "CarMate • اختبار إرسال تقارير الرحلات", pairLoadTelegramConfig, "", false);
                        }
                    }
                    mainActivity13.refreshStatus();
                }
                return Unit.INSTANCE;
            case 16:
                MainActivity mainActivity14 = this.activity;
                List list20 = MainActivity.PRIMARY_PIDS;
                // Flushes the queued reports through the shared sender and then refreshes the
                // status display.
                TripReportSender.flush$default(TripReportSender.INSTANCE, mainActivity14, true, null, 4);
                mainActivity14.refreshStatus();
                return Unit.INSTANCE;
            case 17:
                MainActivity mainActivity15 = this.activity;
                List list21 = MainActivity.PRIMARY_PIDS;
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity15);
                if (Translator.translationEnabled) {
                    objSetPositiveLabel = "Remove pending reports? Trip history remains. A request already in progress cannot be recalled.";
                } else {
                    objSetPositiveLabel = "مسح التقارير المعلقة؟ سجل الرحلات يظل محفوظًا. طلب الإرسال الذي بدأ بالفعل لا يمكن سحبه.";
                }
                // Only asks for confirmation: the removal runs in DialogClickHandler 15 when the
                // positive button is tapped, and cancel does nothing.
                builder.setMessage((String) objSetPositiveLabel).setPositiveButton(Translator.translate("حذف"), new DialogClickHandler(15, mainActivity15)).setNegativeButton(Translator.translate("إلغاء"), null).show();
                return Unit.INSTANCE;
            case 18:
                MainActivity mainActivity16 = this.activity;
                List list22 = MainActivity.PRIMARY_PIDS;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(mainActivity16);
                if (Translator.translationEnabled) {
                    objSetPositiveLabel = "Disable delivery, clear pending reports and erase this device's bot credentials?";
                } else {
                    objSetPositiveLabel = "إيقاف الإرسال ومسح المعلّق وبيانات البوت من هذا الجهاز؟";
                }
                // Works the same way as the previous case: DialogClickHandler 10 disables delivery
                // and erases data only after the user confirms.
                builder2.setMessage((String) objSetPositiveLabel).setPositiveButton(Translator.translate("حذف"), new DialogClickHandler(10, mainActivity16)).setNegativeButton(Translator.translate("إلغاء"), null).show();
                return Unit.INSTANCE;
            case 19:
                MainActivity mainActivity17 = this.activity;
                List list23 = MainActivity.PRIMARY_PIDS;
                mainActivity17.showFuelPricesDialog();
                return Unit.INSTANCE;
            case 20:
                MainActivity mainActivity18 = this.activity;
                // Sets the target screen before renderPage, which draws the page for
                // currentScreen.
                mainActivity18.currentScreen = 6;
                mainActivity18.renderPage();
                return Unit.INSTANCE;
            case 21:
                MainActivity mainActivity19 = this.activity;
                List list25 = MainActivity.PRIMARY_PIDS;
                // Opens the same dialog as id 19.
                mainActivity19.showFuelPricesDialog();
                return Unit.INSTANCE;
            case 22:
                MainActivity mainActivity20 = this.activity;
                List list26 = MainActivity.PRIMARY_PIDS;
                mainActivity20.showProfileDialog(false);
                return Unit.INSTANCE;
            case 23:
                MainActivity mainActivity21 = this.activity;
                List list27 = MainActivity.PRIMARY_PIDS;
                String tankLiters = mainActivity21.getActiveProfile().optString("tankLiters");
                // The capacity must parse, after normalizeDigits, to a finite value above zero.
                // "0", "-5", "abc", an empty string, or a value that parses to infinity or NaN all
                // give null, and the message is shown instead of the dialog.
                Double doubleParse = StringsKt.toDoubleOrNull(MainActivity.normalizeDigits(tankLiters));
                final Double valueOf = (doubleParse == null || Double.isInfinite(doubleParse.doubleValue()) || Double.isNaN(doubleParse.doubleValue()) || !(doubleParse.doubleValue() > 0.0d)) ? null : doubleParse;
                if (valueOf == null) {
                    mainActivity21.showMessageDialog("أدخل سعة التانك الصحيحة في بروفايل السيارة أولًا");
                } else {
                    final EditText editText = new EditText(mainActivity21);
                    editText.setHint(Translator.translate("نسبة الوقود الحالية من 0 إلى 100"));
                    editText.setInputType(8194);
                    if (!mainActivity21.demoMode) {
                        // Outside demo mode, prefills the field with the resolved reading only if
                        // isFresh accepts it. A stale or missing reading leaves the field empty,
                        // and demo mode never prefills.
                        PickedReading pickedReading = ValueResolver.resolveWithDefault(47, 6, null);
                        if (pickedReading != null) {
                            if (!PickedReading.isFresh(pickedReading, null, 3)) {
                                pickedReading = null;
                            }
                            if (pickedReading != null) {
                                editText.setText(NumberFormatter.format(pickedReading.reading.value));
                            }
                        }
                    }
                    AlertDialog.Builder builderSetView = new AlertDialog.Builder(mainActivity21).setTitle(Translator.translate("معايرة مستوى الوقود التقديري")).setView(editText);
                    AlertDialog.Builder builderSetPositiveLabel = MainActivity.setPositiveLabel(builderSetView, "حفظ", null);
                    final AlertDialog alertDialogCreate = MainActivity.setNegativeLabel(builderSetPositiveLabel, "إلغاء", null).create();
                    // Attaches the save handling in a show listener after create and before show,
                    // passing the dialog, the field, the activity and the valid capacity; it runs
                    // once the dialog appears.
                    alertDialogCreate.setOnShowListener(new DialogShowListener6(1, alertDialogCreate, editText, mainActivity21, valueOf));
                    alertDialogCreate.show();
                }
                return Unit.INSTANCE;
            case 24:
                MainActivity mainActivity22 = this.activity;
                List list28 = MainActivity.PRIMARY_PIDS;
                mainActivity22.showRangeDialog();
                return Unit.INSTANCE;
            case 25:
                MainActivity mainActivity23 = this.activity;
                List list29 = MainActivity.PRIMARY_PIDS;
                AppWidgetManager appWidgetManager = mainActivity23.getSystemService(AppWidgetManager.class);
                // Asks the launcher to pin the widget where pinning is supported; otherwise it
                // shows manual steps.
                if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                    appWidgetManager.requestPinAppWidget(new ComponentName(mainActivity23, AutoLinkWidget.class), null, null);
                } else {
                    mainActivity23.showMessageDialog("اضغط مطولًا على سطح المكتب ثم افتح قائمة الويدجيت واختر CarMate");
                }
                return Unit.INSTANCE;
            case 26:
                MainActivity mainActivity25 = this.activity;
                List list30 = MainActivity.PRIMARY_PIDS;
                // Only checks whether pinning is supported here; the single-gauge configuration
                // screen is opened with pinSingle set to true.
                if (mainActivity25.getSystemService(AppWidgetManager.class).isRequestPinAppWidgetSupported()) {
                    mainActivity25.startActivity(new Intent(mainActivity25, SingleGaugeConfigActivity.class).putExtra("pinSingle", true));
                } else {
                    mainActivity25.showMessageDialog("اختر CarMate Gauge من قائمة الويدجيت على سطح المكتب");
                }
                return Unit.INSTANCE;
            case 27:
                MainActivity mainActivity26 = this.activity;
                List list31 = MainActivity.PRIMARY_PIDS;
                Intent type = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*").putExtra("android.intent.extra.MIME_TYPES", new String[]{"text/csv", "text/comma-separated-values", "text/plain", "application/octet-stream"});
                mainActivity26.startActivityForResult(type, 141);
                return Unit.INSTANCE;
            case 28:
                MainActivity mainActivity27 = this.activity;
                List list32 = MainActivity.PRIMARY_PIDS;
                mainActivity27.showScanDialog();
                return Unit.INSTANCE;
            default:
                MainActivity mainActivity28 = this.activity;
                List list33 = MainActivity.PRIMARY_PIDS;
                boolean english4 = Translator.translationEnabled;
                ObdSession obdSession = AppState.session;
                // Opens only when not in demo mode, a session exists, AppState.idle is true and at
                // least one ECU has readings; otherwise it shows the connect prompt.
                if (mainActivity28.demoMode || obdSession == null || !AppState.idle || ((Map) AppState.readingsByEcu).isEmpty()) {
                    mainActivity28.showMessageDialog(english4 ? "Connect to the car first, with the ignition on." : "اتصل بالسيارة أولًا مع فتح الكونتاكت.");
                } else {
                    // Lists eight request addresses, 7E0 to 7E7, naming only the first two. The
                    // spinner labels below are built in this order, so a spinner position indexes
                    // this list.
                    List listOf = CollectionUtils.listFromArray(new Pair[]{new Pair("7E0", english4 ? "Engine" : "المحرك"), new Pair("7E1", english4 ? "Transmission" : "ناقل الحركة"), new Pair("7E2", "ECU 7E2"), new Pair("7E3", "ECU 7E3"), new Pair("7E4", "ECU 7E4"), new Pair("7E5", "ECU 7E5"), new Pair("7E6", "ECU 7E6"), new Pair("7E7", "ECU 7E7")});
                    // Lists seven request choices, each built from a label, a service string ("22"
                    // or "21") and a range object; only the labels are shown in the second
                    // spinner, in list order.
                    List listOf2 = CollectionUtils.listFromArray(new i1.e_2[]{new i1.e_2(english4 ? "22 F180–F1FF • ECU identification" : "22 F180–F1FF • هوية وحدة التحكم", "22", new y1.d_2(61824, 61951, 1)), new i1.e_2(english4 ? "22 F400–F4FF • standard data mirror" : "22 F400–F4FF • نسخة القراءات القياسية", "22", new y1.d_2(62464, 62719, 1)), new i1.e_2("22 0100–01FF", "22", new y1.d_2(256, 511, 1)), new i1.e_2("22 1000–10FF", "22", new y1.d_2(4096, 4351, 1)), new i1.e_2("22 2000–20FF", "22", new y1.d_2(8192, 8447, 1)), new i1.e_2("22 D000–D0FF", "22", new y1.d_2(53248, 53503, 1)), new i1.e_2(english4 ? "21 00–FF • KWP local IDs" : "21 00–FF • معرفات KWP", "21", new y1.d_2(0, 255, 1))});
                    LinearLayout linearLayout = LayoutFactory.linearLayout(1, mainActivity28);
                    linearLayout.setPadding(mainActivity28.dpToPx(18), mainActivity28.dpToPx(10), mainActivity28.dpToPx(18), mainActivity28.dpToPx(6));
                    // States that the scan only reads and runs between live readings, before the
                    // user picks anything.
                    InfoViews.addNote(linearLayout, Translator.translate(english4 ? "Reads only: nothing is written, coded or cleared. Keep the ignition on; the scan runs between live readings." : "قراءة فقط: لا كتابة ولا برمجة ولا مسح. أبقِ الكونتاكت مفتوحًا؛ الفحص يعمل بين القراءات المباشرة."));
                    Spinner spinnerCreateSpinner = SpinnerFactory.createSpinner(mainActivity28);
                    ArrayList ecuLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(listOf, 10));
                    for (Pair pair : (List<Pair>) listOf) {
                        ecuLabels.add(pair.getFirst() + " • " + pair.getSecond());
                    }
                    spinnerCreateSpinner.setAdapter(new ArrayAdapter(mainActivity28, android.R.layout.simple_spinner_dropdown_item, ecuLabels));
                    Spinner spinnerCreateSpinner2 = SpinnerFactory.createSpinner(mainActivity28);
                    ArrayList requestLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(listOf2, 10));
                    Iterator it6 = listOf2.iterator();
                    while (it6.hasNext()) {
                        requestLabels.add((String) ((i1.e_2) it6.next()).a);
                    }
                    spinnerCreateSpinner2.setAdapter(new ArrayAdapter(mainActivity28, android.R.layout.simple_spinner_dropdown_item, requestLabels));
                    linearLayout.addView(spinnerCreateSpinner);
                    linearLayout.addView(spinnerCreateSpinner2);
                    // Start passes both lists, both spinners and the session captured when the
                    // dialog opened, so the listener reads the selected positions at tap time;
                    // cancel does nothing.
                    new AlertDialog.Builder(mainActivity28).setTitle(english4 ? "Vehicle ID discovery" : "اكتشاف معرّفات السيارة").setView(linearLayout).setPositiveButton(english4 ? "Start" : "ابدأ", new StartDiscoveryListener(listOf2, spinnerCreateSpinner2, listOf, spinnerCreateSpinner, mainActivity28, obdSession)).setNegativeButton(english4 ? "Cancel" : "إلغاء", null).show();
                }
                return Unit.INSTANCE;
        }
    }
}
