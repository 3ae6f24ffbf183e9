/*
 * Opens a socket connection to one Bluetooth device and exchanges text commands over it. connect()
 * builds an ordered list of socket factories from method, tries each one through openSocket for up
 * to three rounds, and on success starts a daemon reader thread with the socket. sendCommand
 * writes to the socket that openSocket stored, readWithTimeout polls queue, and close() marks the
 * link closed, closes the socket and queues -1. The volatile closed flag is shared with the
 * connecting thread, so a close() from another thread stops further retries.
 */
package app.obd.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import app.update.BackgroundTask;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class BluetoothLink implements ObdTransport {
    public final BluetoothAdapter adapter;
    public final int channel;
    /**
     * Set only by close(); checked before each socket attempt, after each failed attempt and once
     * a socket has connected.
     */
    public volatile boolean closed;
    public final BluetoothDevice device;
    public final String method;
    /**
     * Integer values taken by readWithTimeout; close() adds -1 to it.
     */
    public final LinkedBlockingQueue<Integer> queue = new LinkedBlockingQueue<>();
    /**
     * Assigned in openSocket before connect blocks, so close() can reach a socket that is still
     * connecting.
     */
    public BluetoothSocket socket;

    public BluetoothLink(BluetoothDevice device, BluetoothAdapter adapter, String method, int channel) {
        Intrinsics.checkNotNullParameter(method, "method");
        this.device = device;
        this.adapter = adapter;
        this.method = method;
        this.channel = channel;
    }

    /**
     * Makes one socket from factory and connects it. Throws at once if the link is already closed.
     * On a failed connect the socket is closed before the error is rethrown, though link.socket
     * still refers to it.
     */
    public static final BluetoothSocket openSocket(BluetoothLink link, u1.a_2 factory) throws IOException {
        if (!link.closed) {
            BluetoothSocket created = (BluetoothSocket) factory.a();
            link.socket = created;
            // Runs alongside the blocking connect and is interrupted once connect returns
            Thread cancel = new Thread(new CancelTask(1, created));
            cancel.setDaemon(true);
            cancel.start();
            try {
                created.connect();
            } catch (Exception e) {
                created.close();
                throw e;
            } finally {
                cancel.interrupt();
            }
            return created;
        } else {
            throw new IllegalStateException("\u062a\u0645 \u0625\u0644\u063a\u0627\u0621 \u0627\u0644\u0627\u062a\u0635\u0627\u0644");
        }
    }

    @Override
    public void connect() {
        try {
            this.adapter.cancelDiscovery();
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            // The two factories share the fixed UUID and differ only in the last argument: 0 for
            // secureFactory, 1 for insecureFactory.
            RfcommSocketFactory secureFactory = new RfcommSocketFactory(this, uuid, 0);
            RfcommSocketFactory insecureFactory = new RfcommSocketFactory(this, uuid, 1);
            TaskRunner wrappedFallback = new TaskRunner(0, this);
            // method "secure" tries secureFactory then the fallback, "insecure" tries
            // insecureFactory then the fallback, and any other value tries all three in that
            // order.
            List methods = Intrinsics.areEqual(this.method, "secure") ? CollectionsKt.listOf(new u1.a_2[]{secureFactory, wrappedFallback}) : Intrinsics.areEqual(this.method, "insecure") ? CollectionsKt.listOf(new u1.a_2[]{insecureFactory, wrappedFallback}) : CollectionsKt.listOf(new u1.a_2[]{secureFactory, insecureFactory, wrappedFallback});
            // channel is clamped to 1..3 and used as the number of rounds: channel 0 gives 1
            // round, 5 gives 3. With all three factories and 3 rounds that is up to 9 attempts,
            // each failure followed by a 300 ms pause.
            int attempts = RangesKt.coerceIn(this.channel, 1, 3);
            BluetoothSocket connected = null;
            Exception last = null;
            loop0:
            for (int attempt = 1; attempt <= attempts; attempt++) {
                for (u1.a_2 factory : (List<u1.a_2>) methods) {
                    try {
                        connected = openSocket(this, factory);
                        // The labelled break leaves both loops on the first connected socket.
                        break loop0;
                    } catch (Exception e) {
                        last = e;
                        // A close() during the retries ends the loop at once with the latest
                        // error.
                        if (this.closed) {
                            throw e;
                        }
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e2) {
                            // An interrupt during the pause rethrows the connection error, not the
                            // InterruptedException.
                            throw e;
                        }
                    }
                }
            }
            BluetoothSocket socket2;
            if (connected != null) {
                socket2 = connected;
            } else if (last == null) {
                throw new IllegalStateException("\u062a\u0639\u0630\u0631 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0641\u064a\u0634\u0629");
            } else {
                throw last;
            }
            // close() may have run while the last attempt was connecting; in that case the new
            // socket is closed instead of being handed to a reader.
            if (!this.closed) {
                Thread reader = new Thread(new BackgroundTask(socket2, 2, this));
                reader.setDaemon(true);
                reader.start();
                return;
            }
            socket2.close();
            throw new IllegalStateException("\u062a\u0645 \u0625\u0644\u063a\u0627\u0621 \u0627\u0644\u0627\u062a\u0635\u0627\u0644");
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions such as IOException leave connect(), which
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override // app.obd.ui.ObdTransport
    public void close() throws IOException {
        this.closed = true;
        BluetoothSocket bluetoothSocket = this.socket;
        if (bluetoothSocket != null) {
            bluetoothSocket.close();
        }
        // -1 wakes up a waiting reader
        this.queue.offer(-1);
    }

    @Override // app.obd.ui.ObdTransport
    public void sendCommand(String command) throws IOException {
        Intrinsics.checkNotNullParameter(command, "command");
        BluetoothSocket current = this.socket;
        if (current != null) {
            OutputStream output = current.getOutputStream();
            if (output != null) {
                // Each command ends with a carriage return (char 13) and is encoded with B1.a_2.b,
                // then sent with one write and one flush.
                byte[] bytes = (command + Character.valueOf((char) 13)).getBytes(B1.a_2.b);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                output.write(bytes);
                output.flush();
                return;
            }
        }
        // Reached when there is no socket yet or it has no output stream.
        throw new IllegalStateException("الاتصال مغلق");
    }

    // Returns -2 when nothing arrived within the timeout
    @Override // app.obd.ui.ObdTransport
    public int readWithTimeout(long timeoutMs) throws InterruptedException {
        Integer polled = this.queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
        return polled != null ? polled.intValue() : -2;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
