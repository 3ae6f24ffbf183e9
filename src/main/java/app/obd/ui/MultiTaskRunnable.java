/*
 * A Runnable whose work is chosen by an integer kind. Kind 0 queues an important popup and then
 * shows it in the app or posts a system notification. Kind 1 adds a newly seen BLE scan result to
 * a device list. Any other kind redeems an add-on serial and hands the outcome to a UiTask on the
 * UI thread. The five generic slots are cast to different types in each branch, so the caller must
 * fill them to match the kind.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.R;
import com.meldarel.obd.SubscriptionResourcesActivity;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Context context;
    public final Object extra;
    public final Object payload;
    public final Serializable text;
    public final Object textView;

    /**
     * The argument order differs from the field order. Each slot's real type depends on kind, and
     * a mismatch surfaces as a ClassCastException inside run.
     */
    public MultiTaskRunnable(Context context, Object payload, Serializable text, Object extra, Object textView, int kind) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
        this.text = text;
        this.extra = extra;
        this.textView = textView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                String title = (String) this.payload;
                String body = (String) this.text;
                String popupId = (String) this.extra;
                SubscribeAction subscribeAction = (SubscribeAction) this.textView;
                Handler handler = ImportantPopupManager.mainHandler;
                Intrinsics.checkNotNull(context);
                // Deduplication happens in two steps. First, the popup is dropped if any pending
                // item already has the same title and body.
                List loadPending = ImportantPopupManager.loadPending(context);
                boolean notQueued = true;
                if (!loadPending.isEmpty()) {
                    Iterator it = loadPending.iterator();
                    while (it.hasNext()) {
                        InfoItem infoItem = (InfoItem) it.next();
                        if (Intrinsics.areEqual(infoItem.title, title) && Intrinsics.areEqual(infoItem.body, body)) {
                            notQueued = false;
                            break;
                        }
                    }
                }
                // It is also dropped if a dialog with exactly this title and body is on screen
                // right now.
                if (notQueued && (!ImportantPopupManager.dialogShowing || !Intrinsics.areEqual(ImportantPopupManager.currentTitle, title) || !Intrinsics.areEqual(ImportantPopupManager.currentBody, body))) {
                    // Ids of popups already shown are kept in the "important-popups" preferences
                    // under "shown". A missing set falls back to a default value.
                    Set stringSet = context.getSharedPreferences("important-popups", 0).getStringSet("shown", null);
                    if (stringSet == null) {
                        stringSet = j1.t_2.a;
                    }
                    List list = loadPending;
                    InfoItem newItem = new InfoItem(popupId, title, body, subscribeAction);
                    // The item is appended only if its id was never shown and no pending item has
                    // the same id. CollectionsKt.plus builds a new list, so loadPending keeps its
                    // old size.
                    if (!stringSet.contains(popupId)) {
                        boolean alreadyPending = false;
                        Iterator pendingIterator = loadPending.iterator();
                        while (pendingIterator.hasNext()) {
                            if (Intrinsics.areEqual(((InfoItem) pendingIterator.next()).itemId, popupId)) {
                                alreadyPending = true;
                                break;
                            }
                        }
                        if (!alreadyPending) {
                            list = CollectionsKt.plus(loadPending, newItem);
                        }
                    }
                    // The sizes differ only when the item was appended. Without a new item,
                    // nothing is saved, shown or notified.
                    if (list.size() != loadPending.size()) {
                        ImportantPopupManager.savePending(context, list);
                        Reference activityRef = ImportantPopupManager.activityRef;
                        // If no activity is referenced, or the reference was cleared, the popup
                        // becomes a system notification. Otherwise it is shown in the app.
                        if ((activityRef != null ? (Activity) activityRef.get() : null) == null) {
                            // From API 33 on, the POST_NOTIFICATIONS permission must be granted.
                            // On every version, notifications must be enabled for the app.
                            if ((Build.VERSION.SDK_INT < 33 || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0) && context.getSystemService(NotificationManager.class).areNotificationsEnabled()) {
                                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                                if (notificationManager != null) {
                                    // The English name is used when translationEnabled is true,
                                    // and the Arabic name otherwise.
                                    String channelName = Translator.translationEnabled ? "Important CarMate messages" : "رسايل CarMate المهمة";
                                    // Importance 4 is IMPORTANCE_HIGH. Creating a channel with an
                                    // existing id is accepted by the platform, so this can run
                                    // each time.
                                    notificationManager.createNotificationChannel(new NotificationChannel("important-v1", channelName, 4));
                                    // The flags 0x30000000 are NEW_TASK and SINGLE_TOP. The flags
                                    // 0x0C000000 are UPDATE_CURRENT and IMMUTABLE. Because request
                                    // code and notification id are both 7300, a newer popup
                                    // replaces the previous notification.
                                    PendingIntent activity = PendingIntent.getActivity(context, 7300, new Intent(context, MainActivity.class).addFlags(805306368), 201326592);
                                    try {
                                        // A SecurityException from notify is caught so the
                                        // runnable ends without throwing. The popup remains saved
                                        // in the pending queue either way.
                                        notificationManager.notify(7300, new Notification.Builder(context, "important-v1").setSmallIcon(R.drawable.ic_notification).setContentTitle(title).setContentText(body).setStyle(new Notification.BigTextStyle().bigText(body)).setContentIntent(activity).setAutoCancel(true).setCategory("status").build());
                                    } catch (SecurityException e) {
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        // With a live activity, the manager displays the queued popups directly.
                        ImportantPopupManager.showPending(context);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.context;
                // Results from an earlier scan callback, or arriving while the activity is
                // finishing, are ignored.
                if (mainActivity.activeBleScan == ((BleScanCallback) this.payload) && !mainActivity.isFinishing()) {
                    ArrayList seenDevices = (ArrayList) this.text;
                    ScanResult scanResult = (ScanResult) this.extra;
                    // Devices are deduplicated by address. A repeat address returns before
                    // anything is added.
                    if (!seenDevices.isEmpty()) {
                        Iterator deviceIterator = seenDevices.iterator();
                        while (deviceIterator.hasNext()) {
                            if (Intrinsics.areEqual(((BluetoothDevice) deviceIterator.next()).getAddress(), scanResult.getDevice().getAddress())) {
                                return;
                            }
                        }
                    }
                    BluetoothDevice device = scanResult.getDevice();
                    Intrinsics.checkNotNullExpressionValue(device, "getDevice(...)");
                    // The device is recorded in the seen list before its row goes into the
                    // adapter, so a later result for the same address is skipped.
                    seenDevices.add(device);
                    ScanRecord scanRecord = scanResult.getScanRecord();
                    // The displayed name is chosen in order: the advertised scan-record name, then
                    // the device name, then a translated placeholder. The row shows the name and
                    // the address on two lines.
                    String deviceName = scanRecord != null ? scanRecord.getDeviceName() : null;
                    if (deviceName == null) {
                        deviceName = scanResult.getDevice().getName();
                        if (deviceName == null) {
                            deviceName = Translator.translate("جهاز BLE");
                        }
                    }
                    ((ArrayAdapter) this.textView).add(Formatter.TextFormatter.p(deviceName, "\n", scanResult.getDevice().getAddress()));
                    return;
                }
                return;
            default:
                // Here the payload is the session and the text is the serial. The extra slot holds
                // the dialog and the textView slot holds the input field; both are passed on to
                // the UiTask.
                Activity subscriptionActivity = (SubscriptionResourcesActivity) this.context;
                String session = (String) this.payload;
                String serial = (String) this.text;
                Object result;
                // Any Throwable is caught and wrapped as the result instead of propagating. This
                // covers the device id lookup, JSON building and the request itself.
                try {
                    SubscriptionManager subscriptionManager = SubscriptionManager.instance;
                    String deviceId = SubscriptionManager.getDeviceId(subscriptionActivity);
                    Intrinsics.checkNotNullParameter(deviceId, "device");
                    JSONObject request = new JSONObject().put("session", session).put("device", deviceId).put("serial", serial);
                    Intrinsics.checkNotNullExpressionValue(request, "put(...)");
                    result = LicenseApi.postRequest("subscriptions/redeem-addon", request);
                } catch (Throwable th) {
                    result = new i1.b_2(th);
                }
                // The outcome is always delivered, success or failure, through a kind-11 UiTask on
                // the UI thread.
                subscriptionActivity.runOnUiThread(new UiTask(subscriptionActivity, result, (AlertDialog) this.extra, (EditText) this.textView, 11));
                return;
        }
    }
}
