/*
 * Carries OBD commands over a TCP socket to host and port through the phone's Wi-Fi network.
 * connect() must run first; sendCommand writes one line, readWithTimeout reads a single byte, and
 * close() ends the connection. The socket is created with the object, and a closed java.net.Socket
 * cannot connect again.
 */
package app.obd.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

public final class WifiSocketClient implements ObdTransport {
    public final Socket socket = new Socket();
    public final Context context;
    public final String host;
    public final int port;

    public WifiSocketClient(int port, Context context, String host) {
        this.context = context;
        this.host = host;
        this.port = port;
    }

    @Override // Q.ObdTransport
    public final void close() throws IOException {
        this.socket.close();
    }

    @Override // Q.ObdTransport
    public final void sendCommand(String command) throws IOException {
        Socket socket = this.socket;
        Intrinsics.checkNotNullParameter(command, "command");
        OutputStream outputStream = socket.getOutputStream();
        // Each command ends with a carriage return and is sent as UTF-8, then flushed.
        byte[] bytes = (command + "\r").getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        outputStream.write(bytes);
        socket.getOutputStream().flush();
    }

    @Override // Q.ObdTransport
    public final void connect() {
        try {
            ConnectivityManager connectivityManager = this.context.getSystemService(ConnectivityManager.class);
            Network network = null;
            // Picks the first network with transport 1 (TRANSPORT_WIFI) and binds the socket to
            // it, so traffic uses Wi-Fi even when another network is the default.
            for (Network network2 : connectivityManager.getAllNetworks()) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network2);
                if (networkCapabilities != null && networkCapabilities.hasTransport(1)) {
                    network = network2;
                    break;
                }
            }
            if (network != null) {
                Socket socket = this.socket;
                network.bindSocket(socket);
                // The connect waits up to 8000 ms; after that, reads time out after 150 ms until
                // readWithTimeout sets its own value.
                socket.connect(new InetSocketAddress(this.host, this.port), 8000);
                socket.setSoTimeout(150);
                return;
            }
            throw new IllegalStateException("وصّل الهاتف بشبكة Wi-Fi الخاصة بالفيشة أولًا");
        } catch (Throwable thrown) {
            // Any failure, including the no-Wi-Fi IllegalStateException, is rethrown as is and not
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override // Q.ObdTransport
    public final int readWithTimeout(long timeout) throws IOException {
        Socket socket = this.socket;
        try {
            // The timeout is clamped to between 1 and Integer.MAX_VALUE ms, because
            // setSoTimeout(0) would wait forever; 0 becomes 1 ms. The method returns a byte from 0
            // to 255, -1 at end of stream, or -2 on timeout.
            socket.setSoTimeout((int) RangesKt.coerceIn(timeout, 1L, 2147483647L));
            return socket.getInputStream().read();
        } catch (SocketTimeoutException unused) {
            return -2;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
