/*
 * Carries OBD commands over a Bluetooth LE GATT link. connect opens the GATT connection and blocks
 * on connectedLatch, then requires that no error was recorded and that a characteristic is set.
 * sendCommand writes each command in 20-byte pieces and waits on a new writeLatch for each piece,
 * while readWithTimeout takes single values off incoming. The class's own methods never set
 * characteristic, never set writeStatus to anything but 0, and never queue any value but -1; those
 * come from outside through the public fields. fail and close both release every latch and queue
 * -1, so a thread blocked in connect, sendCommand or readWithTimeout wakes up and sees error or
 * closed.
 */
package app.obd.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * ObdTransport over a BLE GATT characteristic. Commands are written in acknowledged 20-byte
 * chunks, and received values arrive through incoming, where -1 marks failure or close.
 */
public final class BleConnection implements ObdTransport {
    public final Context context;
    public final BluetoothDevice device;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;
    /**
     * Unbounded, so offer never blocks; each readWithTimeout call removes one Integer.
     */
    public final LinkedBlockingQueue incoming;
    /**
     * Released once; fail and close also count it down, so connect returns early instead of
     * waiting the full 18 seconds.
     */
    public final CountDownLatch connectedLatch;
    public volatile boolean closed;
    /**
     * Status of the last chunk write; sendCommand resets it to 0 before each write and treats any
     * other value after the wait as a failure.
     */
    public volatile int writeStatus;
    /**
     * Starts with a count of zero, so fail or close before any write does nothing harmful;
     * sendCommand replaces it with a one-count latch for each chunk, which is why it is volatile.
     */
    public volatile CountDownLatch writeLatch;
    public volatile String error;
    // Client Characteristic Configuration descriptor.
    public final UUID cccdUuid;
    public final BleGattCallback callback;

    public BleConnection(Context context, BluetoothDevice bluetoothDevice) {
        Intrinsics.checkNotNullParameter(bluetoothDevice, "device");
        this.context = context;
        this.device = bluetoothDevice;
        this.incoming = new LinkedBlockingQueue();
        this.connectedLatch = new CountDownLatch(1);
        this.writeLatch = new CountDownLatch(0);
        this.cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        this.callback = new BleGattCallback(this);
    }

    /**
     * The error is stored before the latches are released, so a thread woken in connect or
     * sendCommand already sees it when it checks error.
     */
    public static final void fail(BleConnection connection, String error) {
        connection.error = error;
        connection.connectedLatch.countDown();
        connection.writeLatch.countDown();
        connection.incoming.offer(Integer.valueOf(-1));
    }

    /**
     * Places a 16-bit short form into the Bluetooth base UUID, e.g. "fff1" becomes
     * 0000fff1-0000-1000-8000-00805f9b34fb.
     */
    public static final UUID uuidFor(BleConnection connection, String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }

    @Override
    public final void close() {
        // closed is set before the latches are released so that woken waiters take the closed
        // branch; the queued -1 unblocks a pending readWithTimeout.
        this.closed = true;
        this.connectedLatch.countDown();
        this.writeLatch.countDown();
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
        BluetoothGatt bluetoothGatt2 = this.gatt;
        if (bluetoothGatt2 != null) {
            bluetoothGatt2.close();
        }
        this.incoming.offer(-1);
    }

    @Override
    public final void connect() {
        try {
            // autoConnect is false and transport 2 is BluetoothDevice.TRANSPORT_LE, so a direct LE
            // connection is requested.
            this.gatt = this.device.connectGatt(this.context,
                    false,
                    this.callback,
                    2);
            // After a release within 18 seconds the checks run in order: closed, then a recorded
            // error, then whether a characteristic was found; a timeout throws its own error.
            if (this.connectedLatch.await(18,
                    TimeUnit.SECONDS)) {
                if (!this.closed) {
                    String error = this.error;
                    if (error != null) {
                        throw new IllegalStateException(error.toString());
                    }
                    if (this.characteristic == null) {
                        throw new IllegalStateException("لم يتم العثور على قناة BLE مناسبة");
                    }
                    return;
                } else {
                    throw new IllegalStateException("تم إلغاء الاتصال");
                }
            } else {
                throw new IllegalStateException("انتهت مهلة اتصال BLE");
            }
        } catch (Throwable th) {
            // Rethrows the original exception unwrapped, including a checked InterruptedException
            // from await.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final int readWithTimeout(long timeoutMs) throws InterruptedException {
        // Returns -2 when nothing arrives within timeoutMs, which keeps a timeout distinct from
        // the -1 marker.
        Integer value = (Integer) this.incoming.poll(timeoutMs,
                TimeUnit.MILLISECONDS);
        return value != null ? value.intValue() : -2;
    }

    @Override
    public final void sendCommand(String command) throws InterruptedException {
        Intrinsics.checkNotNullParameter(command, "command");
        String error = this.error;
        if (error != null) {
            throw new IllegalStateException(error.toString());
        } else if (!this.closed) {
            BluetoothGattCharacteristic characteristic =
                    this.characteristic;
            if (characteristic != null) {
                // Acknowledged writes when the characteristic supports them, otherwise writes without response.
                boolean supportsWrite = (characteristic.getProperties() & 8) != 0;
                // A carriage return ends the command, e.g. "010C" becomes 5 bytes and goes out as
                // a single chunk.
                byte[] bytes = command.concat("\r").getBytes(B1.a_2.b);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                int length = bytes.length;
                List byteList;
                // The bytes are boxed into a list so they can be chunked; empty and single-byte
                // inputs take shortcuts.
                if (length != 0) {
                    if (length != 1) {
                        ArrayList boxed = new ArrayList<>(bytes.length);
                        byteList = boxed;
                        for (byte b : bytes) {
                            boxed.add(Byte.valueOf(b));
                        }
                    } else {
                        byteList = CollectionsKt.listOf(bytes[0]);
                    }
                } else {
                    byteList = j1.r.a;
                }
                // Sent in chunks of 20 bytes, each awaiting its write confirmation.
                for (List chunk : (List<List>) CollectionsKt.chunked(byteList, 20)) {
                    // Each chunk gets its own latch and a cleared status, so each wait needs its
                    // own release; a 45-byte command sends 20, 20 and 5 bytes and waits up to 3
                    // seconds after each.
                    this.writeLatch = new CountDownLatch(1);
                    this.writeStatus = 0;
                    // Write type 2 is WRITE_TYPE_DEFAULT and 1 is WRITE_TYPE_NO_RESPONSE.
                    characteristic.setWriteType(supportsWrite ? 2 : 1);
                    characteristic.setValue(CollectionsKt.toByteArray(chunk));
                    BluetoothGatt gatt = this.gatt;
                    // A false return means the write was not started, so no confirmation will come
                    // and the method stops at once.
                    if (gatt == null || !gatt.writeCharacteristic(characteristic)) {
                        throw new IllegalStateException("تعذر إرسال طلب BLE");
                    } else if (!this.writeLatch.await(3000,
                            TimeUnit.MILLISECONDS)) {
                        throw new IllegalStateException("انتهت مهلة إرسال BLE");
                    } else if (this.error != null) {
                        throw new IllegalStateException(this.error);
                    } else if (this.closed) {
                        throw new IllegalStateException("الاتصال مغلق");
                    } else if (this.writeStatus != 0) {
                        throw new IllegalStateException(("فشل إرسال BLE (" + this.writeStatus + ')').toString());
                    }
                }
            } else {
                throw new IllegalStateException("BLE غير جاهز");
            }
        } else {
            throw new IllegalStateException("الاتصال مغلق");
        }
    }

    /**
     * An unchecked generic cast lets a checked Throwable leave connect, whose signature declares
     * none; the RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
