/*
 * Bridges Android GATT events into a BleConnection and drives its setup in order: a successful
 * connect starts service discovery, discovery picks the first usable profile and writes its
 * notification descriptor, and a successful descriptor write releases connectedLatch. After setup,
 * notification bytes are queued one by one into incoming, and each write completion records its
 * status and releases writeLatch. Any failed step calls BleConnection.fail. Once the connection's
 * closed flag is set, further connection events only close the GATT handle.
 */
package app.obd.ui;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import java.util.List;
import java.util.UUID;

import lists.CollectionsJVM;

/**
 * Feeds GATT events into BleConnection: received bytes go to incoming, and the write and
 * connection latches are counted down.
 */
public final class BleGattCallback extends BluetoothGattCallback {
    /**
     * Shared state: this callback fills the connection's incoming queue, writeStatus,
     * characteristic and latches, and reads its closed flag and cccdUuid.
     */
    public final BleConnection bleManager;

    public BleGattCallback(BleConnection bleConnection) {
        this.bleManager = bleConnection;
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
        // From API 33 the platform delivers notification bytes through the three-argument overload
        // below, so this overload ignores them there and each notification is not queued twice.
        if (Build.VERSION.SDK_INT < 33) {
            byte[] value = characteristic.getValue();
            if (value != null) {
                for (byte b : value) {
                    // Masking with 255 turns the signed byte into 0..255, so byte -1 is queued as
                    // 255 rather than -1.
                    this.bleManager.incoming.offer(Integer.valueOf(b & 255));
                }
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
        // The status is stored before countDown so that the thread released from writeLatch's
        // await reads this write's status.
        this.bleManager.writeStatus = status;
        this.bleManager.writeLatch.countDown();
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
        // The closed check comes first, so a connection that was already closed releases its GATT
        // handle instead of reporting a failure.
        if (this.bleManager.closed) {
            bluetoothGatt.close();
            return;
        }
        // Status 0 is GATT_SUCCESS and state 0 is disconnected, so any error or any drop ends the
        // connection with the status number in the message.
        if (status != 0 || newState == 0) {
            BleConnection.fail(this.bleManager, "انقطع اتصال BLE (" + status + ")");
            return;
        }
        // State 2 is connected. A false return means discovery could not be started, so
        // onServicesDiscovered would never arrive. Intermediate states are ignored.
        if (newState == 2 && !bluetoothGatt.discoverServices()) {
            BleConnection.fail(this.bleManager, "تعذر قراءة خدمات BLE");
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor, int status) {
        // This is the descriptor written in onServicesDiscovered, so success means notifications
        // are on and the connection is ready to use.
        if (status != 0) {
            BleConnection.fail(this.bleManager, "فشل تفعيل استقبال BLE (" + status + ")");
            return;
        }
        this.bleManager.connectedLatch.countDown();
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        for (byte b : value) {
            this.bleManager.incoming.offer(Integer.valueOf(b & 255));
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
        if (status != 0) {
            BleConnection.fail(this.bleManager, "فشل اكتشاف خدمات BLE");
            return;
        }
        // Supported profiles as (service, write characteristic, notify characteristic); the first usable one wins.
        List<i1.e_2> profiles = CollectionsJVM.listOfMany(new i1.e_2(BleConnection.uuidFor(this.bleManager, "ffe0"), BleConnection.uuidFor(this.bleManager, "ffe1"), BleConnection.uuidFor(this.bleManager, "ffe1")), new i1.e_2(BleConnection.uuidFor(this.bleManager, "fff0"), BleConnection.uuidFor(this.bleManager, "fff2"), BleConnection.uuidFor(this.bleManager, "fff1")), new i1.e_2(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"), UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"), UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")));
        BleConnection bleConnection = this.bleManager;
        // A profile is skipped if its service, its write or notify characteristic, the notify
        // side's descriptor, or the needed property bits are missing. For example, the first
        // profile uses ffe1 for both writing and notifying.
        for (i1.e_2 canRequest : profiles) {
            i1.e_2 canRequest2 = canRequest;
            BluetoothGattService service = bluetoothGatt.getService((UUID) canRequest2.a);
            if (service == null) {
                continue;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic((UUID) canRequest2.b);
            if (characteristic == null) {
                continue;
            }
            BluetoothGattCharacteristic characteristic2 = service.getCharacteristic((UUID) canRequest2.c);
            if (characteristic2 == null) {
                continue;
            }
            // 12 combines PROPERTY_WRITE_NO_RESPONSE (4) and PROPERTY_WRITE (8); a write
            // characteristic with neither bit is unusable.
            if ((characteristic.getProperties() & 12) == 0) {
                continue;
            }
            BluetoothGattDescriptor descriptor = characteristic2.getDescriptor(bleConnection.cccdUuid);
            if (descriptor == null) {
                continue;
            }
            // 16 is PROPERTY_NOTIFY and 32 is PROPERTY_INDICATE. When both are set, notification
            // is chosen in the descriptor value below.
            boolean z = (characteristic2.getProperties() & 16) != 0;
            boolean z2 = (characteristic2.getProperties() & 32) != 0;
            if (z || z2) {
                // The write characteristic is stored before notifications are enabled, so it is
                // set by the time connectedLatch is released.
                bleConnection.characteristic = characteristic;
                if (!bluetoothGatt.setCharacteristicNotification(characteristic2, true)) {
                    BleConnection.fail(bleConnection, "تعذر تفعيل إشعارات BLE");
                    return;
                }
                descriptor.setValue(z ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                if (!bluetoothGatt.writeDescriptor(descriptor)) {
                    BleConnection.fail(bleConnection, "تعذر إعداد إشعارات BLE");
                    return;
                }
                // Readiness is signalled later, when onDescriptorWrite reports the result of this
                // write.
                return;
            }
        }
        // Reached only when none of the three profiles passes every check.
        BleConnection.fail(bleConnection, "خدمات BLE في هذه الفيشة تحتاج ملف دعم خاص. الملفات الحالية: FFE0 / FFF0 / Nordic UART");
    }
}
