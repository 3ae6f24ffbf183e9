/*
 * Opens an OBD adapter over USB serial and exposes it as an ObdTransport. connect finds a matching
 * usb-serial driver, checks permission, opens and configures the first port, then hands it to a
 * daemon thread. sendCommand writes to that port, and readWithTimeout takes values from the
 * responses queue, which close also feeds with -1 so a waiting read returns.
 */
package app.obd.ui;

import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import app.update.BackgroundTask;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/* ===== فيشة OBD عبر USB ===== */
public final class UsbSerialConnection implements ObdTransport {
    /**
     * Serial link to an OBD adapter over USB. The port stays null until connect has opened and
     * configured it. connect also starts a daemon thread that receives this object and the port.
     */
    public final Context context;
    public final int baudRate;
    public final String deviceId;
    public final LinkedBlockingQueue<Integer> responses;
    /**
     * volatile, so the flag set by close is visible to other threads without locking.
     */
    public volatile boolean closed;
    public UsbSerialPort port;
    public UsbSerialConnection(int baudRate, Context context, String str) {
        this.context = context;
        this.deviceId = str;
        this.baudRate = baudRate;
        this.responses = new LinkedBlockingQueue<>();
    }

    @Override
    public final void close() {
        this.closed = true;
        try {
            UsbSerialPort usbSerialPort = this.port;
            if (usbSerialPort != null) usbSerialPort.close();
        } catch (Exception unused) {
        }
        // The -1 sentinel makes a pending readWithTimeout return at once instead of waiting out
        // its timeout; port close errors are swallowed, so this step still runs.
        this.responses.offer(-1);
    }

    @Override
    public final void sendCommand(String command) throws IOException {
        UsbSerialPort usbSerialPort = this.port;
        // The port is null until connect succeeds, so commands sent before connecting fail here.
        if (usbSerialPort == null) throw new IllegalStateException("الاتصال مغلق");

        Charset charset = Charsets.UTF_8;
        // Each command is terminated with a carriage return and sent as UTF-8, with a 1000 ms
        // write timeout.
        byte[] bytes = command.concat("\r").getBytes(charset);
        usbSerialPort.write(bytes, 1000);
    }

    @Override
    public final void connect() throws IOException {
        UsbManager usbManager = this.context.getSystemService(UsbManager.class);
        if (usbManager == null) {
            throw new IllegalStateException("هذا الهاتف لا يدعم أجهزة USB");
        }

        UsbManager manager = this.context.getSystemService(UsbManager.class);
        List drivers = CollectionsKt.emptyList();
        if (manager != null) {
            try {
                // A prober failure leaves the list empty, which ends in the not-found error below.
                drivers = (List) UsbSerialProber.getDefaultProber().findAllDrivers(manager);
            } catch (Exception ignored) {
            }
        }
        List<UsbSerialDriver> allDrivers = drivers;
        // Prefer the device whose VID:PID matches deviceId; without an id, take the first one found
        UsbSerialDriver driverById = null;
        for (UsbSerialDriver usbSerialDriver : allDrivers) {
            // Ids are formatted as four upper-case hex digits each, e.g. vendor 0x12AB and product
            // 0xC give 12AB:000C, and compared ignoring case.
            if (String.format(Locale.US, "%04X:%04X", Arrays.copyOf(new Object[]{Integer.valueOf(usbSerialDriver.getDevice().getVendorId()), Integer.valueOf(usbSerialDriver.getDevice().getProductId())}, 2)).equalsIgnoreCase(this.deviceId)) {
                driverById = usbSerialDriver;
                break;
            }
        }
        UsbSerialDriver fallback = driverById;
        if (fallback == null) {
            // A set deviceId with no matching device gives no fallback, so a different connected
            // adapter is never picked.
            if (this.deviceId == null || StringsKt.isBlank(this.deviceId)) {
                fallback = CollectionsKt.firstOrNull(allDrivers);
            }
        }
        if (fallback == null) {
            throw new IllegalStateException("لم يتم العثور على فيشة USB. وصّل الكابل ثم أعد المحاولة");
        }

        if (!usbManager.hasPermission(fallback.getDevice())) {
            throw new IllegalStateException("اسمح لـ CarMate باستخدام فيشة USB ثم أعد المحاولة");
        } else {
            UsbDeviceConnection device2 = usbManager.openDevice(fallback.getDevice());
            if (device2 == null) {
                throw new IllegalStateException("تعذر فتح فيشة USB");
            } else {
                List ports = fallback.getPorts();
                List<UsbSerialPort> ports2 = ports;
                UsbSerialPort port = CollectionsKt.firstOrNull(ports2);
                if (port == null) {

                        throw new IllegalStateException("فيشة USB بلا منفذ تسلسلي");

                }
                try {
                    port.open(device2);
                    int baudRate = this.baudRate;
                    // Sets 8 data bits, 1 stop bit and parity 0, which is no parity in
                    // usb-serial-for-android.
                    port.setParameters(baudRate, 8, 1, 0);
                } catch (IOException | RuntimeException e) {
                    // On failure the port and the device connection are closed before rethrowing,
                    // and this.port stays null.
                    try {
                        port.close();
                    } catch (Exception ignored) {
                    }
                    device2.close();
                    throw e;
                }

                try {
                    // Errors raising DTR and RTS are ignored and do not fail connect.
                    port.setDTR(true);
                    port.setRTS(true);
                } catch (Exception ignored) {
                }
                // port is published only after it is fully configured, and before the thread
                // starts.
                this.port = port;

                Thread thread = new Thread(new BackgroundTask(this, 19, port));
                thread.setDaemon(true);
                thread.setName("CarMate-USB");
                thread.start();
            }
        }
    }

    /** Waits for the next value from the reader; -2 when none arrives in time. */
    @Override
    public final int readWithTimeout(long j) throws InterruptedException {
        Integer num = this.responses.poll(j, TimeUnit.MILLISECONDS);
        // A -1 placed by close is returned as is, distinct from the -2 timeout value.
        return num != null ? num : -2;
    }


}
