/*
 * Single-argument callback whose behaviour is chosen by kind, with target and extra holding
 * whatever that behaviour needs. Depending on kind, it runs a builder against a temporary content
 * layout, reports a chosen vehicle profile, applies a UI theme, or stores a maintenance alert
 * setting in a JSON prefs object. The remaining kinds attach a VIN and matching profile to a
 * vehicle JSON, show update download progress, or finish a background job. Callers must pair kind
 * with the right target, extra and argument types, since each case casts them unchecked.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.widget.LinearLayout;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.R;
import com.meldarel.obd.TripDeliveryJob;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.UpdateNotifier;

public final class MainActionHandler implements u1.l_2 {

    /**
     * Selects the case in b: 0 to 5 as handled there, and any other value finishes a
     * TripDeliveryJob.
     */
    public final int kind;

    public final Object target;

    public final Object extra;

    /**
     * Fixes kind to 2, so b treats its argument as a ThemeSpec chosen in this dialog.
     */
    public MainActionHandler(AlertDialog dialog, MainActivity activity) {
        this.kind = 2;
        this.extra = dialog;
        this.target = activity;
    }

    public MainActionHandler(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object b(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    LinearLayout linearLayout = (LinearLayout) obj;
                    List<Integer> primaryPids = MainActivity.PRIMARY_PIDS;
                    Intrinsics.checkNotNullParameter(linearLayout, "body");
                    MainActivity mainActivity = (MainActivity) this.target;
                    // contentLayout must already be set; if it is unset, the call throws before
                    // anything is swapped.
                    LinearLayout previousContent = mainActivity.contentLayout;
                    if (previousContent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("content");
                        throw null;
                    }
                    // Redirecting contentLayout lets the callback in extra add its views into body
                    // instead of the screen. The finally block restores the previous layout even
                    // if the callback throws.
                    mainActivity.contentLayout = linearLayout;
                    try {
                        ((u1.a_2) this.extra).a();
                        return Unit.INSTANCE;
                    } finally {
                        mainActivity.contentLayout = previousContent;
                    }
                case 1:
                    int intValue = ((Integer) obj).intValue();
                    List<Integer> selectionPids = MainActivity.PRIMARY_PIDS;
                    // obj is a position in the target list. The entry there is reported as its id
                    // plus a "brand - name" label; for example, brand B and name N give "B - N".
                    VehicleProfileSummary vehicleProfileSummary = (VehicleProfileSummary) ((List) this.target).get(intValue);
                    Integer profileId = vehicleProfileSummary.profileId;
                    ((VehicleSelectionCallback) this.extra).c(profileId, vehicleProfileSummary.brand + " - " + vehicleProfileSummary.name);
                    return Unit.INSTANCE;
                case 2:
                    AlertDialog alertDialog = (AlertDialog) this.extra;
                    MainActivity hostActivity = (MainActivity) this.target;
                    ThemeSpec themeSpec = (ThemeSpec) obj;
                    List<Integer> themePids = MainActivity.PRIMARY_PIDS;
                    Intrinsics.checkNotNullParameter(themeSpec, "spec");
                    alertDialog.dismiss();
                    // The theme id and lightTheme (the inverse of dark) are saved before recreate,
                    // so the rebuilt activity reads the new choice.
                    hostActivity.getPrefs().edit().putString("uiTheme", themeSpec.id).putBoolean("lightTheme", !themeSpec.dark).apply();
                    ThemeManager.current = themeSpec;
                    hostActivity.applyWindowStyle();
                    hostActivity.recreate();
                    return Unit.INSTANCE;
                case 3:
                    JSONObject prefsJson = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(prefsJson, "p");
                    // A missing maintenanceAlertItems object is created here, and any existing
                    // entry under the same key (target) is replaced whole by the new settings.
                    JSONObject alertItems = prefsJson.optJSONObject("maintenanceAlertItems");
                    if (alertItems == null) {
                        alertItems = new JSONObject();
                    }
                    alertItems.put((String) this.target, new JSONObject().put("enabled", ((MaintenanceAlertConfig) this.extra).enabled).put("soon", ((MaintenanceAlertConfig) this.extra).soon).put("due", ((MaintenanceAlertConfig) this.extra).due).put("kmBefore", ((MaintenanceAlertConfig) this.extra).kmBefore).put("daysBefore", ((MaintenanceAlertConfig) this.extra).daysBefore).put("repeatDays", ((MaintenanceAlertConfig) this.extra).repeatDays).put("sound", ((MaintenanceAlertConfig) this.extra).sound));
                    // Writing the object back matters when it was just created; otherwise this
                    // reinserts the same object.
                    prefsJson.put("maintenanceAlertItems", alertItems);
                    return Unit.INSTANCE;
                case 4:
                    JSONObject profileJson = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(profileJson, "p");
                    profileJson.put("vin", ((VinKey) ((BaseState) this.target)).vin);
                    // Profile lookup runs only when profileDbId is absent or not positive, so an
                    // already linked profile keeps its id.
                    if (profileJson.optInt("profileDbId", -1) <= 0) {
                        Context ctx = (Context) this.extra;
                        DetectedVehicle vinDetails = VinProfiles.decodeVin(ctx, ((VinKey) ((BaseState) this.target)).vin);
                        // Fill make and year from the VIN only where the profile leaves them blank
                        String currentMake = profileJson.optString("make");
                        if (StringsKt.isBlank(currentMake)) {
                            String decodedMake = vinDetails.brand;
                            if (!StringsKt.isBlank(decodedMake)) {
                                profileJson.put("make", decodedMake);
                            }
                        }
                        String decodedYear = vinDetails.year;
                        if (decodedYear != null) {
                            String currentYear = profileJson.optString("year");
                            if (StringsKt.isBlank(currentYear)) {
                                profileJson.put("year", decodedYear);
                            }
                        }
                        String name = profileJson.optString("name");
                        String make = profileJson.optString("make");
                        String model = profileJson.optString("model");
                        String details = profileJson.optString("details");
                        String year = profileJson.optString("year");
                        String engineCc = profileJson.optString("engineCc");
                        // The lookup sees the values after the VIN fill-in, so a decoded make or
                        // year can take part in the match.
                        VehicleProfileSummary match = VinProfiles.findProfile(ctx, name, make, model, details, year, engineCc);
                        if (match != null) {
                            int matchId = match.profileId;
                            profileJson.put("profileDbId", matchId);
                            profileJson.put("profileDbName", match.brand + " - " + match.name);
                            // On a match, the id and label are stored, the profile is made current
                            // and its dashboards are filled into profileJson. No match leaves the
                            // JSON without a profile id.
                            ProfileRepository.selectProfile(ctx, matchId);
                            VinProfiles.fillProfileDashboards(ctx, profileJson);
                        }
                    }
                    return Unit.INSTANCE;
                case 5:
                    Context context = (Context) this.target;
                    Offer offer = (Offer) this.extra;
                    // The byte count is stored on UpdateManager before getDownloadPercent reads
                    // it, so the percent reflects this update.
                    UpdateManager.downloadedBytes = (Long) obj;
                    String version = offer.version;
                    int downloadPercent = UpdateManager.getDownloadPercent();
                    Intrinsics.checkNotNullParameter(context, "c");
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // A notification is posted only when the percent changed and either 500 ms
                    // passed since the last one or the download reached 100, and on API 33+ only
                    // with notification permission. For example, 41% arriving 300 ms after 40% is
                    // skipped, but 100% passes the time check at once.
                    if (downloadPercent != UpdateNotifier.notifiedState && (elapsedRealtime - UpdateNotifier.notifiedAt >= 500 || downloadPercent == 100) && (Build.VERSION.SDK_INT < 33 || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0)) {
                        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                        if (notificationManager.areNotificationsEnabled()) {
                            // The throttle state moves only when a notification is actually sent,
                            // so a skipped update does not delay the next one.
                            UpdateNotifier.notifiedState = downloadPercent;
                            UpdateNotifier.notifiedAt = elapsedRealtime;
                            notificationManager.createNotificationChannel(new NotificationChannel("app-update-progress-v1", SubscriptionManager.localize("تنزيل تحديثات CarMate", "CarMate update download"), 2));
                            PendingIntent activity = PendingIntent.getActivity(context, 2202, new Intent(context, LicenseActivity.class).putExtra("manage", true).addFlags(335544320), 201326592);
                            // A SecurityException from notify is swallowed, so the progress
                            // callback still returns normally.
                            try {
                                // Reusing id 2202 replaces the previous progress notification. A
                                // negative percent shows an indeterminate bar with a generic text.
                                notificationManager.notify(2202, new Notification.Builder(context, "app-update-progress-v1").setSmallIcon(R.drawable.notify_icon).setContentTitle(SubscriptionManager.localize("جاري تنزيل التحديث ", "Downloading update ").concat(version)).setContentText(downloadPercent >= 0 ? J.b_2.l(downloadPercent, "\u2066", "%\u2069") : SubscriptionManager.localize("جاري التنزيل…", "Downloading…")).setProgress(100, downloadPercent < 0 ? 0 : downloadPercent, downloadPercent < 0).setOngoing(true).setOnlyAlertOnce(true).setContentIntent(activity).build());
                            } catch (SecurityException unused) {
                            }
                        }
                    }
                    return Unit.INSTANCE;
                // Any kind outside 0 to 5 ignores the Boolean argument and reports the job
                // finished with no reschedule requested.
                default:
                    ((Boolean) obj).booleanValue();
                    ((TripDeliveryJob) this.target).jobFinished((JobParameters) this.extra, false);
                    return Unit.INSTANCE;
            }
        } catch (JSONException e) {
            // A JSONException from the JSON cases reaches the caller unchanged, even though b
            // declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
