// Stand-in for okio's socket timeout, which the app calls by this short name (private in the
// served okio jar): an okio AsyncTimeout that closes the socket when it runs out.
package P1;

import java.io.IOException;
import java.net.Socket;
import java.util.logging.Level;

public final class u_2 extends okio.AsyncTimeout {
    private final Socket socket;

    public u_2(Socket socket) {
        this.socket = socket;
    }

    @Override
    protected void timedOut() {
        try {
            socket.close();
        } catch (IOException | RuntimeException e) {
            m_2.a.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }
}
