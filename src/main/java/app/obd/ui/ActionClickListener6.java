/*
 * Routes taps from many buttons of the main screen to one handler. Each instance carries an action
 * number fixed at construction, and onClick switches on it to change MainActivity's screen state,
 * open dialogs, edit shared preferences or the active profile, or start other activities. Most
 * branches end with renderPage, so the activity redraws from fields just set, such as
 * currentScreen and settingsSection. The connect and calibration branches also read
 * AppState.session, AppState.idle and AppState.service, so their result depends on whether a car
 * session and the background service exist at the moment of the tap.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.AutoLaunch;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;
import com.meldarel.obd.SubscribeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import org.json.JSONObject;

public final class ActionClickListener6 implements View.OnClickListener {
    /**
     * Chooses the onClick branch. Values 0 through 16 each have their own case; any other value,
     * including a negative one, falls to the default branch, which clears the saved health
     * calibration.
     */
    public final int actionId;
    /**
     * Every branch reads from and writes to this activity; the listener holds it for as long as
     * the view keeps the listener.
     */
    public final MainActivity activity;

    public ActionClickListener6(int i, MainActivity mainActivity) {
        this.actionId = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                List list = MainActivity.PRIMARY_PIDS;
                mainActivity.showVehicleDialog();
                return;
            case 1:
                // Screen 4 plus a settingsSection picks which settings part renderPage draws;
                // cases 10 and 14 use the same screen with sections 9 and 12.
                mainActivity.currentScreen = 4;
                mainActivity.settingsSection = 2;
                mainActivity.renderPage();
                return;
            case 2:
                // A profile name that is empty or only whitespace skips all the connect logic and
                // opens the profile dialog at the end of this case instead.
                if (!StringsKt.isBlank(mainActivity.currentProfile)) {
                    // This check runs before the session check, so while it returns true the tap
                    // only clears state, reports that connection attempts stopped and redraws.
                    if (MainActivity.shouldShowOnboarding()) {
                        mainActivity.clearState();
                        boolean stoppedInEnglish = Translator.translationEnabled;
                        mainActivity.showMessageDialog(Translator.translationEnabled ? "Connection attempts stopped" : "تم إيقاف محاولة الاتصال");
                        mainActivity.renderPage();
                        return;
                    }
                    // With a live session the tap asks for confirmation instead. Only the positive
                    // button, through DialogClickHandler mode 19, acts; Cancel has a null handler,
                    // so it just closes the dialog.
                    if (AppState.session != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        boolean disconnectInEnglish = Translator.translationEnabled;
                        builder.setMessage(Translator.translationEnabled ? "Disconnect from the car?" : "قطع الاتصال بالسيارة؟").setPositiveButton(Translator.translationEnabled ? "Disconnect" : "قطع", new DialogClickHandler(19, mainActivity)).setNegativeButton(Translator.translationEnabled ? "Cancel" : "إلغاء", null).show();
                        return;
                    }
                    // Connecting turns demo mode off in both places, the field and the stored
                    // "demo" flag, so the two agree.
                    mainActivity.demoMode = false;
                    mainActivity.getPrefs().edit().putBoolean("demo", false).apply();
                    JSONObject activeProfile = mainActivity.getActiveProfile();
                    // optString never returns null for a missing key, which the checkNotNull calls
                    // below rely on.
                    String transport = activeProfile.optString("transport");
                    Intrinsics.checkNotNullExpressionValue(transport, "optString(...)");
                    String address = activeProfile.optString("address");
                    Intrinsics.checkNotNullExpressionValue(address, "optString(...)");
                    String host = activeProfile.optString("host");
                    Intrinsics.checkNotNullExpressionValue(host, "optString(...)");
                    String port = activeProfile.optString("port");
                    Intrinsics.checkNotNullExpressionValue(port, "optString(...)");
                    // Both failure paths land on screen 2: an endpoint that fails validation, or a
                    // saved profile that startSavedProfile reports it could not start. When it
                    // does start, the current page is left as it is.
                    if (app.core.TransportAddressValidator.isValidEndpoint(transport, address, host, port)) {
                        int autoLaunchValue = AutoLaunch.DEFAULT_VALUE;
                        if (!app.core.AutoConnect.startSavedProfile(mainActivity, mainActivity.currentProfile)) {
                            mainActivity.currentScreen = 2;
                            mainActivity.renderPage();
                            return;
                        }
                        return;
                    }
                    mainActivity.currentScreen = 2;
                    mainActivity.renderPage();
                    return;
                }
                mainActivity.showProfileDialog(true);
                return;
            case 3:
                List list2 = MainActivity.PRIMARY_PIDS;
                mainActivity.resetView();
                return;
            case 4:
                List list3 = MainActivity.PRIMARY_PIDS;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(mainActivity);
                boolean helpInEnglish = Translator.translationEnabled;
                // The OK label is the only text here routed through Translator.translate; the
                // title and message pick between two fixed strings by translationEnabled.
                builder2.setTitle(Translator.translationEnabled ? "Fuel calculation factor (VE)" : "معامل حساب الاستهلاك (VE)").setMessage(Translator.translationEnabled ? "Used only if your car has no air-flow (MAF) sensor: then CarMate estimates fuel from intake pressure, RPM and air temperature, and this factor tunes that estimate. With a MAF sensor it changes nothing.\nLeave it empty and CarMate uses 0.85, fine for most cars (usual range 0.75–0.95).\nTo tune it after a refuel: new value = current value × (litres you really used ÷ litres CarMate showed for the same distance). Example: 0.85 × (40 ÷ 50) = 0.68." : "تؤثر فقط إن لم يكن في سيارتك حساس كتلة الهواء (MAF): عندئذٍ يحسب التطبيق الوقود من ضغط السحب ودورات المحرك وحرارة الهواء، وهذا الرقم يضبط الحساب. وإن كان في السيارة حساس MAF فلا تأثير له إطلاقًا.\nاتركها فارغة ليستخدم التطبيق 0.85، وهي قيمة مناسبة لأغلب السيارات (المعتاد بين 0.75 و0.95).\nلضبطها بعد التزوّد بالوقود: الرقم الجديد = الرقم الحالي × (اللترات المستهلكة فعليًا ÷ اللترات التي حسبها التطبيق للمسافة نفسها). مثال: 0.85 × (40 ÷ 50) = 0.68.").setPositiveButton(Translator.translate("حسنًا"), null).show();
                return;
            case 5:
                List list4 = MainActivity.PRIMARY_PIDS;
                // Opens the system date and time settings screen. Any exception, such as no
                // activity handling the intent, is swallowed, so the tap then does nothing.
                try {
                    mainActivity.startActivity(new Intent("android.settings.DATE_SETTINGS"));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 6:
                List list5 = MainActivity.PRIMARY_PIDS;
                mainActivity.showFuelEntryDialog(null);
                return;
            case 7:
                mainActivity.currentScreen = 9;
                mainActivity.renderPage();
                return;
            case 8:
                List list6 = MainActivity.PRIMARY_PIDS;
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) SubscribeActivity.class));
                return;
            case 9:
                List list7 = MainActivity.PRIMARY_PIDS;
                mainActivity.showSensorPicker(-1);
                return;
            case 10:
                mainActivity.currentScreen = 4;
                mainActivity.settingsSection = 9;
                mainActivity.renderPage();
                return;
            case 11:
                List list8 = MainActivity.PRIMARY_PIDS;
                SharedPreferences prefs = mainActivity.getPrefs();
                Intrinsics.checkNotNullExpressionValue(prefs, "<get-prefs>(...)");
                // Drop the advanced connection settings so their defaults apply again.
                prefs.edit().remove("advRounds").remove("advMethod").remove("advTimeout").remove("advSt").remove("advAt").remove("advErrors").remove("advBaud").apply();
                mainActivity.renderPage();
                return;
            case 12:
                List list9 = MainActivity.PRIMARY_PIDS;
                // The flags are stored first, then a running service is asked to refresh its
                // profile. With no service that step is skipped, and checkLocationSettings runs
                // either way.
                mainActivity.getPrefs().edit().putBoolean("recordRoute", true).putBoolean("tripTracking", true).apply();
                ObdService obdService = AppState.service;
                if (obdService != null) {
                    obdService.refreshProfile();
                }
                mainActivity.checkLocationSettings();
                return;
            case 13:
                List list10 = MainActivity.PRIMARY_PIDS;
                mainActivity.openLink("https://www.openstreetmap.org/copyright");
                return;
            case 14:
                mainActivity.currentScreen = 4;
                mainActivity.settingsSection = 12;
                mainActivity.renderPage();
                return;
            case 15:
                List list11 = MainActivity.PRIMARY_PIDS;
                mainActivity.showPointerDialog(-1);
                return;
            case 16:
                List list12 = MainActivity.PRIMARY_PIDS;
                boolean english = Translator.translationEnabled;
                // Calibration needs a real, idle session. Demo mode, no session, or AppState.idle
                // being false each stop here with the same hint, and nothing else changes.
                if (mainActivity.demoMode || AppState.session == null || !AppState.idle) {
                    mainActivity.showMessageDialog(english ? "Connect to the car with the engine warm and idling." : "اتصل بالسيارة والمحرك ساخن على السرعة البطيئة.");
                    return;
                }
                // Calibration samples a fixed set of PIDs plus every enabled reading.
                List basePids = CollectionsKt.listOf(new Integer[]{0x0C, 0x0D, 0x05, 0x42, 0x0B, 0x10, 0x06, 0x07});
                Iterable readings = ProfileRepository.enabledReadings();
                // The list is presized by collectionSizeOrDefault: the readings' size if they form
                // a collection, otherwise 10. Pids are added in the order enabledReadings yields
                // them.
                ArrayList readingPids = new ArrayList(CollectionsKt.collectionSizeOrDefault(readings, 10));
                Iterator it = readings.iterator();
                while (it.hasNext()) {
                    readingPids.add(Integer.valueOf(((SensorSpec) it.next()).pid));
                }
                // pids is the list handed to CalibrationTick below.
                ArrayList pids = j1.j_2.D(basePids, readingPids);
                ObdSession obdSession = AppState.session;
                // The session's current primaryPids are captured before they are replaced; if the
                // session is gone or its set is null, j1.t_2.a is used instead. This captured set,
                // not the new one, goes to the dismiss listener.
                Set set = obdSession != null ? obdSession.primaryPids : null;
                if (set == null) {
                    set = j1.t_2.a;
                }
                ObdSession obdSession2 = AppState.session;
                if (obdSession2 != null) {
                    // The session's primaryPids is replaced with a value built from the old set
                    // and pids; without a session nothing is changed.
                    obdSession2.primaryPids = j1.y_2.b(set, pids);
                }
                // map starts empty and is shared only with CalibrationTick.
                HashMap map = new HashMap();
                LinearLayout layout = Formatter.HashUtils.g(1, mainActivity);
                layout.setPadding(mainActivity.dpToPx(18), mainActivity.dpToPx(10), mainActivity.dpToPx(18), mainActivity.dpToPx(6));
                TextView hintView = MainActivity.createLabel(mainActivity, english ? "Keep the engine warm and idling, car stopped, A/C off." : "أبقِ المحرك ساخنًا على السرعة البطيئة والسيارة متوقفة والتكييف مغلق.", 14.0f);
                layout.addView(hintView);
                ProgressBar progressBar = new ProgressBar(mainActivity, null, 16842872);
                // The bar's range is 0 to 45. It is added with width -1 (MATCH_PARENT), so it
                // spans the layout, and a height of 10 dp.
                progressBar.setMax(45);
                layout.addView(progressBar, new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(10)));
                // Both are mutable holders shared by reference. completionListener goes to both
                // the dismiss listener and CalibrationTick, so a flag set by one is seen by the
                // other; levelState goes only to the tick.
                Ref.IntRef levelState = new Ref.IntRef();
                Ref.BooleanRef completionListener = new Ref.BooleanRef();
                // Cancel has a null handler, so it only dismisses. Dismissal from any cause runs
                // DialogDismissListener2 with the shared flag, the activity and the
                // pre-calibration set.
                AlertDialog dialog = new AlertDialog.Builder(mainActivity).setTitle(english ? "Automatic calibration" : "معايرة تلقائية").setView(layout).setNegativeButton(english ? "Cancel" : "إلغاء", null).setOnDismissListener(new DialogDismissListener2(completionListener, mainActivity, set, 0)).create();
                CalibrationTick tick = new CalibrationTick(completionListener, mainActivity, pids, levelState, progressBar, hintView, dialog, map, english);
                dialog.show();
                // The dialog is shown first and the first tick is posted on mainHandler one second
                // later, so the tick always starts with the dialog already on screen.
                mainActivity.mainHandler.postDelayed(tick, 1000L);
                return;
            default:
                List list13 = MainActivity.PRIMARY_PIDS;
                // Reached for any actionId outside 0–16. It removes both health calibration keys
                // from the active profile, saves, lets a running service refresh, and redraws.
                mainActivity.getActiveProfile().remove("healthLimits");
                mainActivity.getActiveProfile().remove("healthCalibratedAt");
                mainActivity.saveState();
                ObdService obdService2 = AppState.service;
                if (obdService2 != null) {
                    obdService2.refreshProfile();
                }
                mainActivity.renderPage();
                return;
        }
    }
}
