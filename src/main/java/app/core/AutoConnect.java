/*
 * Decides whether the app may reconnect by itself to the last saved vehicle profile, starts the
 * foreground ObdService for a saved profile, and builds that profile's transport once the service
 * runs. canAutoConnect resolves a profile id from preferences and validates it, then hands off to
 * startSavedProfile; createTransport takes the service and the same id and picks Wi-Fi, USB, BLE
 * or Classic Bluetooth from the profile's transport field. The static AppState fields service,
 * session and socket decide whether a start is skipped.
 */
package app.core;

import app.collections.CollectionUtils;
import app.obd.ui.AdapterTuning;
import app.obd.ui.AppState;
import app.obd.ui.BleConnection;
import app.obd.ui.BluetoothLink;
import app.obd.ui.ErrorMessages;
import app.obd.ui.ObdTransport;
import app.obd.ui.StateException;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.UsbSerialConnection;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.WifiSocketClient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.meldarel.obd.ObdService;

import kotlin.text.StringsKt;
import org.json.JSONObject;

public abstract class AutoConnect {

    /**
     * يتحقق من إمكانية الاتصال التلقائي بآخر ملف محفوظ ويبدأ الخدمة عند الحاجة.
     */
    public static boolean canAutoConnect(Context c) {
        if (!SubscriptionManager.isActive()) {
            return false;
        }
        SharedPreferences prefs = VehicleProfiles.getPrefs(c);
        // Auto-connect stays on unless autoLastAdapter was saved as false; a missing key counts as
        // enabled.
        if (!prefs.getBoolean("autoLastAdapter", true)) {
            return false;
        }
        String lastId = prefs.getString("activeProfile", null);
        String lastId2 = prefs.getString("lastAdapterProfile", null);
        // A blank activeProfile falls back to lastAdapterProfile, and if both are null or blank
        // there is nothing to reconnect to. Example: activeProfile " " with lastAdapterProfile
        // "car1" resolves to "car1".
        if (lastId == null || StringsKt.isBlank(lastId)) {
            lastId = null;
        }
        if (lastId == null) {
            lastId = lastId2 != null && !StringsKt.isBlank(lastId2) ? lastId2 : null;
            if (lastId == null) {
                return false;
            }
        }
        JSONObject p = VehicleProfiles.getVehicleProfile(c, lastId);
        if (p == null) {
            return false;
        }
        String transport = p.optString("transport");
        String address = p.optString("address");
        String host = p.optString("host");
        String port = p.optString("port");
        if (!TransportAddressValidator.isValidEndpoint(transport, address, host, port)) {
            return false;
        }
        // Both Bluetooth transports need the BLUETOOTH_CONNECT grant on API 31 and later; any
        // result other than 0 (PERMISSION_GRANTED) blocks auto-connect, while Wi-Fi and USB skip
        // this check.
        if (CollectionUtils.listOf(new String[]{"Bluetooth Classic", "BLE"}).contains(p.optString("transport")) && Build.VERSION.SDK_INT >= 31 && c.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != 0) {
            return false;
        }
        // True here means a service or link already exists, so nothing new is started; otherwise
        // the result is whether the start request went through.
        if (AppState.service != null || AppState.session != null || AppState.socket != null) {
            return true;
        }
        return startSavedProfile(c, lastId);
    }

    /**
     * يبدأ خدمة OBD بملف اتصال محفوظ.
     */
    public static boolean startSavedProfile(Context c, String id) {
        // Unlike canAutoConnect this checks only session and socket, not AppState.service, and it
        // repeats the profile and endpoint checks because it can be called directly.
        if (!SubscriptionManager.isActive() || AppState.session != null || AppState.socket != null) {
            return false;
        }
        JSONObject p = VehicleProfiles.getVehicleProfile(c, id);
        if (p == null) {
            return false;
        }
        String transport = p.optString("transport");
        String address = p.optString("address");
        String host = p.optString("host");
        String port = p.optString("port");
        if (!TransportAddressValidator.isValidEndpoint(transport, address, host, port)) {
            return false;
        }
        try {
            // Any exception from starting the foreground service becomes a user notification and a
            // false result instead of propagating.
            c.startForegroundService(new Intent(c, ObdService.class).setAction("saved").putExtra("profile", id));
            return true;
        } catch (Exception e) {
            NotificationHelper.showReviewNotification(c, ErrorMessages.userMessage("تعذر التشغيل التلقائي", "Automatic start failed", e));
            return false;
        }
    }

    /**
     * إنشاء ناقل الاتصال للسيارة المحفوظة بحسب ملفها.
     */
    public static ObdTransport createTransport(ObdService service, String id) {
        JSONObject p = VehicleProfiles.getVehicleProfile(service, id);
        if (p == null) {
            throw new IllegalStateException("احفظ اتصال السيارة أولًا");
        }
        String transport = p.optString("transport");
        if (transport != null) {
            switch (transport) {
                case "Wi-Fi TCP":
                    Context app = service.getApplicationContext();
                    String opt = p.optString("host", "192.168.0.10");
                    String opt2 = p.optString("port", "35000");
                    return new WifiSocketClient(Integer.parseInt(opt2), app, opt);
                case "BLE":
                // Both Bluetooth cases leave the switch to share the permission, adapter-present
                // and adapter-enabled checks below before the BLE or Classic object is built.
                case "Bluetooth Classic":
                    break;
                case "USB":
                    Context app2 = service.getApplicationContext();
                    String opt3 = p.optString("usbKey");
                    SharedPreferences prefs = VehicleProfiles.getPrefs(service);
                    return new UsbSerialConnection(SettingLabels.loadAdvancedSettings(prefs).usbBaud, app2, opt3);
                // Any other transport name, including the empty string optString gives for a
                // missing key, throws with a message asking the user to save the adapter
                // connection.
                default:
                    throw new StateException("احفظ اتصال الفيشة لهذه السيارة أولًا");
            }
            if (Build.VERSION.SDK_INT >= 31 && service.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != 0) {
                throw new IllegalStateException("السماح بالبلوتوث مطلوب");
            }
            BluetoothAdapter adapter = service.getSystemService(BluetoothManager.class).getAdapter();
            if (adapter == null) {
                throw new IllegalStateException("الجهاز لا يدعم البلوتوث");
            }
            if (!adapter.isEnabled()) {
                throw new IllegalStateException("افتح البلوتوث لإكمال الاتصال");
            }
            // getRemoteDevice throws IllegalArgumentException when the saved address is not a
            // valid Bluetooth hardware address.
            BluetoothDevice device = adapter.getRemoteDevice(p.optString("address"));
            SharedPreferences prefs2 = VehicleProfiles.getPrefs(service);
            AdapterTuning advSettings = SettingLabels.loadAdvancedSettings(prefs2);
            if ("BLE".equals(p.optString("transport"))) {
                Context app3 = service.getApplicationContext();
                return new BleConnection(app3, device);
            }
            // Only the Classic path uses the method and rounds values from the advanced settings.
            String str = advSettings.method;
            return new BluetoothLink(device, adapter, str, advSettings.rounds);
        }
        throw new StateException("احفظ اتصال الفيشة لهذه السيارة أولًا");
    }
}
