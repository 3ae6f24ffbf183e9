// Stand-in for a Play services connection-result callback holder: its listener is told the
// outcome of a connection.
package api;

import common.ConnectionOutcome;

public final class SignInHandler {
    public final Listener listener;

    public SignInHandler(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onResult(ConnectionOutcome outcome);
    }
}
