/*
 * Wraps a socket's output and input streams as P1 sink and source objects, each layered over one
 * P1.u_2 timeout built on that socket, and picks out assertion errors caused by a failed
 * getsockname.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Logger;
import kotlin.text.StringsKt;

public abstract class SocketStreams {
    /**
     * True only when the error has a cause and a non-null message that StringsKt.contains matches against
     * "getsockname failed".
     */
    public static final boolean isGetsocknameError(AssertionError assertionError) {
        String message;
        Logger logger = P1.m_2.a;
        return (assertionError.getCause() == null || (message = assertionError.getMessage()) == null || !StringsKt.contains(message, "getsockname failed", false)) ? false : true;
    }

    public static final P1.c sink(Socket socket) throws IOException {
        Logger logger = P1.m_2.a;
        P1.u_2 timeout = new P1.u_2(socket);
        OutputStream outputStream = socket.getOutputStream();
        // The outer P1.c sets the timeout over an inner P1.c that writes to the raw stream, and
        // both hold the same P1.u_2.
        return new P1.c(timeout, new P1.c(outputStream, timeout));
    }

    public static final P1.d_2 source(Socket socket) throws IOException {
        Logger logger = P1.m_2.a;
        P1.u_2 timeout = new P1.u_2(socket);
        InputStream inputStream = socket.getInputStream();
        // The inner P1.d_2 takes the raw stream with flag 1, and the outer one takes the shared
        // timeout with flag 0.
        return new P1.d_2(timeout, 0, new P1.d_2(inputStream, 1, timeout));
    }
}
