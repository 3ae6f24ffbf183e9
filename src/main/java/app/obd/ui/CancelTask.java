package app.obd.ui;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Watchdog beside a blocking Bluetooth connect (kind 1): if connect has not returned within 12 s
 * the socket is closed, which makes connect fail so the next method can be tried. The connecting
 * thread interrupts this one as soon as connect returns.
 */
public final class CancelTask implements Runnable {
    public final int kind;
    public final BluetoothSocket socket;

    public CancelTask(int kind, BluetoothSocket socket) {
        this.kind = kind;
        this.socket = socket;
    }

    @Override
    public final void run() {
        if (this.kind != 1) {
            throw new IllegalStateException("kind " + this.kind);
        }
        try {
            Thread.sleep(12000L);
        } catch (InterruptedException e) {
            return;
        }
        try {
            this.socket.close();
        } catch (IOException ignored) {
            // The connect attempt fails on its own either way.
        }
    }
}
