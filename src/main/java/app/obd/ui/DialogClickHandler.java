/*
 * Dispatches dialog clicks for MainActivity. The action code fixed at construction picks the
 * behaviour, while the click index i is read only by actions 0, 5, 7, 9 and 13. Most branches
 * change activity state, persist it with saveState and redraw with renderPage. Some branches open
 * a confirmation dialog whose positive button is another instance of this class: action 1 leads to
 * 3, and action 5 leads to 12. Any throwable, including checked JSON exceptions, is rethrown
 * unchanged through sneakyThrow.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.core.AppDataWiper;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 18 have their own case; any other value falls to default.
     */
    public final int action;
    public final MainActivity activity;

    public DialogClickHandler(int i, MainActivity mainActivity) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            switch (this.action) {
                case 0:
                    MainActivity mainActivity = this.activity;
                    // Action 0 uses i as an index into vehicleProfiles, so the list shown must
                    // follow that array's order. An index past the end makes getJSONObject throw,
                    // and the exception leaves this listener.
                    String string = mainActivity.vehicleProfiles.getJSONObject(i).getString("id");
                    // Picking the profile that is already active only dismisses the dialog.
                    if (!Intrinsics.areEqual(string, mainActivity.currentProfile)) {
                        // Saving before clearing keeps the outgoing profile's data. After
                        // currentProfile changes, loadProfile fills the state for the new profile
                        // and saveState runs again under the new id.
                        mainActivity.saveState();
                        mainActivity.clearState();
                        mainActivity.sessionLog.clear();
                        mainActivity.currentProfile = string;
                        mainActivity.selectedGauge = null;
                        mainActivity.loadProfile();
                        mainActivity.saveState();
                        mainActivity.renderPage();
                    }
                    dialogInterface.dismiss();
                    return;
                case 1:
                    List list = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity2 = this.activity;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity2);
                    mainActivity2.getClass();
                    // Action 1 only asks for confirmation. The removal itself happens in action 3,
                    // attached to the positive button, while the negative button gets a null
                    // listener.
                    AlertDialog.Builder setMessageLocalized = MainActivity.setMessageLocalized(builder, "حذف السيارة الحالية وصفحاتها؟");
                    Intrinsics.checkNotNullExpressionValue(setMessageLocalized, "translatedMessage(...)");
                    AlertDialog.Builder setPositiveLabel = MainActivity.setPositiveLabel(setMessageLocalized, "حذف", new DialogClickHandler(3, mainActivity2));
                    Intrinsics.checkNotNullExpressionValue(setPositiveLabel, "positive(...)");
                    MainActivity.setNegativeLabel(setPositiveLabel, "إلغاء", null).show();
                    return;
                case 2:
                    List list2 = MainActivity.PRIMARY_PIDS;
                    this.activity.resetView();
                    return;
                case 3:
                    List list3 = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity3 = this.activity;
                    // Action 3 copies every profile whose id differs from currentProfile into a
                    // fresh array, keeping their order.
                    mainActivity3.clearState();
                    JSONArray jSONArray = new JSONArray();
                    int length = mainActivity3.vehicleProfiles.length();
                    for (int i2 = 0; i2 < length; i2++) {
                        if (!Intrinsics.areEqual(mainActivity3.vehicleProfiles.getJSONObject(i2).getString("id"), mainActivity3.currentProfile)) {
                            jSONArray.put(mainActivity3.vehicleProfiles.getJSONObject(i2));
                        }
                    }
                    mainActivity3.vehicleProfiles = jSONArray;
                    // The first remaining profile becomes current. For example, profiles A, B, C
                    // with B current leave A, C, and A becomes current. If none remain,
                    // currentProfile becomes an empty string before loadProfile runs.
                    mainActivity3.currentProfile = jSONArray.length() > 0 ? mainActivity3.vehicleProfiles.getJSONObject(0).getString("id") : "";
                    mainActivity3.sessionLog.clear();
                    mainActivity3.selectedGauge = null;
                    mainActivity3.loadProfile();
                    mainActivity3.saveState();
                    mainActivity3.renderPage();
                    return;
                case 4:
                    List list4 = MainActivity.PRIMARY_PIDS;
                    this.activity.showScanDialog();
                    return;
                case 5:
                    List list5 = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity4 = this.activity;
                    // Action 5 maps the page menu position. Positions 0 and 1 open the page editor
                    // with true and false, 2 asks to confirm deletion through action 12, and 3
                    // adds a gauge; any other position does nothing.
                    if (i == 0) {
                        mainActivity4.showPageEditDialog(true);
                        return;
                    }
                    if (i == 1) {
                        mainActivity4.showPageEditDialog(false);
                        return;
                    }
                    if (i == 2) {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(mainActivity4);
                        mainActivity4.getClass();
                        AlertDialog.Builder setMessageLocalized2 = MainActivity.setMessageLocalized(builder2, "حذف هذه الصفحة بكل مؤشراتها؟");
                        Intrinsics.checkNotNullExpressionValue(setMessageLocalized2, "translatedMessage(...)");
                        AlertDialog.Builder setPositiveLabel2 = MainActivity.setPositiveLabel(setMessageLocalized2, "حذف", new DialogClickHandler(12, mainActivity4));
                        Intrinsics.checkNotNullExpressionValue(setPositiveLabel2, "positive(...)");
                        MainActivity.setNegativeLabel(setPositiveLabel2, "إلغاء", null).show();
                        return;
                    }
                    if (i == 3) {
                        // When the current page already holds 12 or more items, only a message is
                        // shown and the gauge dialog does not open.
                        if (mainActivity4.currentItems().size() >= 12) {
                            mainActivity4.showMessageDialog("الحد الحالي 12 عدادًا للوحة");
                            return;
                        } else {
                            mainActivity4.showGaugeDialog(null);
                            return;
                        }
                    }
                    return;
                case 6:
                    MainActivity mainActivity5 = this.activity;
                    List list6 = MainActivity.PRIMARY_PIDS;
                    // Action 6 joins each fault entry into its own line through
                    // SensorValueMapper(25). A limit of -1 means no truncation, so the "..."
                    // marker is never appended.
                    String join = CollectionsKt.joinToString(AppState.faultsByEcu.entrySet(), "\n", "", "", -1, "...", new SensorValueMapper(25));
                    JSONObject activeProfile = mainActivity5.getActiveProfile();
                    activeProfile.put("lastDiagnosticReport", join);
                    // The report and its timestamp are saved on the active profile before the scan
                    // flags are set.
                    activeProfile.put("lastDiagnosticAt", System.currentTimeMillis());
                    mainActivity5.saveState();
                    AppState.faultScanPending = true;
                    AppState.lastClearMessage = "جارٍ التحقق من توقف المحرك والسيارة";
                    ObdSession obdSession = AppState.session;
                    // With no open session, only the AppState fields change here.
                    if (obdSession != null) {
                        obdSession.pidRefreshPending = true;
                    }
                    mainActivity5.renderPage();
                    return;
                case 7:
                    List list7 = MainActivity.PRIMARY_PIDS;
                    dialogInterface.dismiss();
                    MainActivity mainActivity6 = this.activity;
                    // Position 0 stores true for bubbleDropClosesApp; any other position stores
                    // false.
                    mainActivity6.getPrefs().edit().putBoolean("bubbleDropClosesApp", i == 0).apply();
                    mainActivity6.renderPage();
                    return;
                case 8:
                    List list8 = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity7 = this.activity;
                    // Action 8 resets to defaults and saves before redrawing, so the saved state
                    // matches what is shown.
                    mainActivity7.resetDefaults();
                    mainActivity7.saveState();
                    mainActivity7.renderPage();
                    return;
                case 9:
                    List list9 = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity8 = this.activity;
                    // The click position indexes FontScales.SCALES, so the shown items must match
                    // that list in count and order.
                    mainActivity8.getPrefs().edit().putFloat("fontScale", ((Number) FontScales.SCALES.get(i)).floatValue()).apply();
                    dialogInterface.dismiss();
                    mainActivity8.renderPage();
                    return;
                case 10:
                    List list10 = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity9 = this.activity;
                    // Action 10 wipes stored data and redraws without calling saveState.
                    AppDataWiper.wipeStoredData(mainActivity9);
                    mainActivity9.renderPage();
                    return;
                case 11:
                    List list11 = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity10 = this.activity;
                    // Action 11 sets the active profile's fuel correction back to a factor of 1.0
                    // and saves, without redrawing.
                    mainActivity10.getActiveProfile().put("fuelCorrection", 1.0d);
                    mainActivity10.saveState();
                    return;
                case 12:
                    MainActivity mainActivity11 = this.activity;
                    // Action 12 removes the current page. If that leaves no pages, a default page
                    // is added, so dashboards is non-empty when this case ends.
                    mainActivity11.dashboards.remove(mainActivity11.dashboardIndex);
                    List list12 = mainActivity11.dashboards;
                    if (list12.isEmpty()) {
                        list12.add(new DashboardPage("لوحتي", 0, 6));
                    }
                    int i3 = mainActivity11.dashboardIndex;
                    int lastIndex = CollectionsKt.getLastIndex(list12);
                    // The index is clamped to the last valid position. Deleting index 2 of three
                    // pages leaves last index 1, so the index becomes 1; deleting index 0 keeps 0.
                    mainActivity11.dashboardIndex = i3 > lastIndex ? lastIndex : i3;
                    mainActivity11.saveState();
                    mainActivity11.renderPage();
                    return;
                case 13:
                    MainActivity mainActivity12 = this.activity;
                    List list13 = MainActivity.PRIMARY_PIDS;
                    dialogInterface.dismiss();
                    // Action 13 reads position 1 as translation on and any other position as off.
                    // Only a real change flips the flag, stores it under english, reapplies the
                    // locale and redraws.
                    boolean z = i == 1;
                    boolean z2 = Translator.translationEnabled;
                    if (z != Translator.translationEnabled) {
                        mainActivity12.getClass();
                        Translator.translationEnabled = !Translator.translationEnabled;
                        mainActivity12.getPrefs().edit().putBoolean("english", Translator.translationEnabled).apply();
                        mainActivity12.applyLocale();
                        mainActivity12.renderPage();
                        return;
                    }
                    return;
                case 14:
                    List list14 = MainActivity.PRIMARY_PIDS;
                    this.activity.stopBleScan();
                    return;
                case 15:
                    List list15 = MainActivity.PRIMARY_PIDS;
                    // Action 15 clears the queue held by TripReportSender.instance, then refreshes
                    // the status display.
                    TripReportSender.instance.clearQueue(this.activity);
                    this.activity.refreshStatus();
                    return;
                case 16:
                    List list16 = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity13 = this.activity;
                    // Action 16 drops the profile's userPids, saves, and reloads profile
                    // definitions from the active profile. A running service is then told to
                    // refresh before the page redraws.
                    mainActivity13.getActiveProfile().remove("userPids");
                    mainActivity13.saveState();
                    VehicleProfile vehicleProfile = ProfileRepository.activeDb;
                    ProfileRepository.loadProfiles(mainActivity13, mainActivity13.getActiveProfile());
                    ObdService obdService = AppState.service;
                    if (obdService != null) {
                        obdService.refreshProfile();
                    }
                    mainActivity13.renderPage();
                    return;
                case 17:
                    MainActivity mainActivity14 = this.activity;
                    // Action 17 empties the home tiles before rebuilding the home gauge ids.
                    mainActivity14.homeTiles.clear();
                    // The Home cards go back to the default: the first three gauges of the first page.
                    mainActivity14.homeGaugeIds.clear();
                    for (GaugeConfig gauge : mainActivity14.dashboards.get(0).gauges) {
                        // The loop visits every gauge but adds ids only until three are held, so a
                        // first page with fewer gauges yields fewer ids.
                        if (mainActivity14.homeGaugeIds.size() < 3) {
                            mainActivity14.homeGaugeIds.add(gauge.uuid);
                        }
                    }
                    mainActivity14.saveState();
                    mainActivity14.renderPage();
                    return;
                case 18:
                    MainActivity mainActivity15 = this.activity;
                    List list17 = MainActivity.PRIMARY_PIDS;
                    mainActivity15.getClass();
                    ObdSession obdSession2 = AppState.session;
                    if (obdSession2 != null) {
                        // Action 18 only marks the open session's read as aborted; with no session
                        // it does nothing.
                        obdSession2.readAborted = true;
                        return;
                    }
                    return;
                default:
                    List list18 = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity16 = this.activity;
                    // Any other action code clears state and redraws without saving.
                    mainActivity16.clearState();
                    mainActivity16.renderPage();
                    return;
            }
        } catch (Throwable throwable) {
            // One catch covers every branch, so a failure partway through leaves any earlier state
            // changes in place and surfaces as an exception from onClick.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked JSON exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
