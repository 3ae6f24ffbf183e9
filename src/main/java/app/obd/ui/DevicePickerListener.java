/*
 * Handles a selection in one of several pick-list dialogs, chosen by mode. Mode 0 stores an OBD
 * protocol number in the active profile. Mode 1 runs an ActionTask for a USB serial driver, first
 * obtaining USB permission if needed. Mode 2 stores the home layout. Any other mode links a
 * Bluetooth device and passes it to setTriggerDevice. Each branch casts the tapped item, so items
 * must hold the type that mode expects, and any throwable is rethrown unchanged through
 * sneakyThrow.
 */
package app.obd.ui;

import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.meldarel.obd.MainActivity;
import com.hoho.android.usbserial.driver.UsbSerialDriver;

import java.util.List;

import kotlin.Pair;
import kotlin.text.StringsKt;
import util.TextFormatter;

public final class DevicePickerListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final List items;

    public DevicePickerListener(MainActivity mainActivity, List list, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.items = list;
    }

    /**
     * Differs from the other constructor only in argument order; both set the same three fields.
     */
    public DevicePickerListener(List list, MainActivity mainActivity, int i) {
        this.mode = i;
        this.items = list;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            switch (this.mode) {
                case 0: {
                    // Mode 0 expects Numbers in items. The protocol is saved before the dialog
                    // closes and the page is rerendered.
                    this.activity.getActiveProfile().put("obdProtocol", ((Number) this.items.get(which)).intValue());
                    this.activity.saveState();
                    dialogInterface.dismiss();
                    this.activity.renderPage();
                    return;
                }
                case 1: {
                    UsbSerialDriver driver = (UsbSerialDriver) this.items.get(which);
                    UsbManager usbManager = this.activity.getSystemService(UsbManager.class);
                    ActionTask run = new ActionTask(this.activity, driver, 4);
                    // When permission is already granted, the ActionTask runs right away.
                    // Otherwise it is handed to a receiver that waits for the permission
                    // broadcast.
                    if (usbManager.hasPermission(driver.getDevice())) {
                        run.a();
                        return;
                    }
                    // The broadcast action is the package name plus ".USB_PERMISSION", e.g.
                    // "app.x" gives "app.x.USB_PERMISSION". The receiver's filter and the
                    // PendingIntent use this same string.
                    String action = TextFormatter.concat(this.activity.getPackageName(), ".USB_PERMISSION");
                    MainActivity activity = this.activity;
                    PermissionResultReceiver permissionResultReceiver = new PermissionResultReceiver(activity, run);
                    PermissionResultReceiver previousReceiver = activity.usbPermissionReceiver;
                    // Only one permission receiver is kept on the activity. Any earlier one is
                    // unregistered first, and a failure there, such as it already being
                    // unregistered, is ignored.
                    if (previousReceiver != null) {
                        try {
                            activity.unregisterReceiver(previousReceiver);
                        } catch (Exception ignored) {
                        }
                    }
                    activity.usbPermissionReceiver = permissionResultReceiver;
                    int sdk = Build.VERSION.SDK_INT;
                    // API 33 and above use the three-argument registerReceiver with flag value 4;
                    // older versions use the two-argument form.
                    if (sdk >= 33) {
                        activity.registerReceiver(permissionResultReceiver, new IntentFilter(action), 4);
                    } else {
                        activity.registerReceiver(permissionResultReceiver, new IntentFilter(action));
                    }
                    // This fixed flag value is used for the PendingIntent on API 31 and above;
                    // below 31 no flags are passed.
                    int flags = 33554432;
                    if (sdk < 31) {
                        flags = 0;
                    }
                    // The explicit package on the Intent limits the broadcast to this app, where
                    // the receiver registered above is listening.
                    usbManager.requestPermission(driver.getDevice(), PendingIntent.getBroadcast(activity, 0, new Intent(action).setPackage(activity.getPackageName()), flags));
                    return;
                }
                case 2: {
                    dialogInterface.dismiss();
                    // Mode 2 expects Pairs in items, and the first element is saved as homeLayout.
                    // The dialog closes before the page is rerendered.
                    this.activity.getPrefs().edit().putString("homeLayout", (String) ((Pair) this.items.get(which)).getFirst()).apply();
                    this.activity.renderPage();
                    return;
                }
                default: {
                    BluetoothDevice device = (BluetoothDevice) this.items.get(which);
                    // The device is stored on the activity first. It is cleared again only if
                    // associate throws.
                    this.activity.bluetoothDevice = device;
                    CompanionDeviceManager manager = this.activity.getSystemService(CompanionDeviceManager.class);
                    int sdk = Build.VERSION.SDK_INT;
                    // On API 31 and above with no CompanionDeviceManager, autoBluetooth is turned
                    // off and an Arabic error message is shown.
                    if (sdk >= 31 && manager == null) {
                        this.activity.getPrefs().edit().putBoolean("autoBluetooth", false).apply();
                        this.activity.showMessageDialog("تعذر ربط جهاز التشغيل التلقائي");
                        return;
                    }
                    if (sdk >= 31) {
                        // An existing association lets the device be used directly
                        boolean associated = false;
                        // Existing associations are compared with the device address, ignoring
                        // case.
                        for (String address : manager.getAssociations()) {
                            if (StringsKt.equals(address, device.getAddress(), true)) {
                                associated = true;
                                break;
                            }
                        }
                        if (!associated) {
                            // The filter matches the exact address, with single-device set. On
                            // success the flow continues in CompanionPairingCallback on the main
                            // handler, so setTriggerDevice is not called here.
                            BluetoothDeviceFilter filter = new BluetoothDeviceFilter.Builder().setAddress(device.getAddress()).build();
                            try {
                                manager.associate(new AssociationRequest.Builder().addDeviceFilter(filter).setSingleDevice(true).build(), new CompanionPairingCallback(this.activity), this.activity.mainHandler);
                                return;
                            } catch (Exception e) {
                                // If associate throws, autoBluetooth is turned off, the stored
                                // device is cleared and an Arabic error message is shown.
                                this.activity.getPrefs().edit().putBoolean("autoBluetooth", false).apply();
                                this.activity.bluetoothDevice = null;
                                this.activity.showMessageDialog("تعذر ربط جهاز التشغيل التلقائي");
                                return;
                            }
                        }
                    }
                    // Reached below API 31, or when the device is already associated.
                    this.activity.setTriggerDevice(device);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Checked and unchecked throwables are both rethrown without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
