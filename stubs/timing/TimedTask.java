// Stand-in for okio's AsyncTimeout as the app names it: an okio AsyncTimeout whose expiry sends a
// ping, and which tells whether it expired while it was armed.
package timing;

public abstract class TimedTask extends okio.AsyncTimeout {
    public abstract void sendPing();

    @Override
    protected void timedOut() {
        sendPing();
    }

    /** Disarms the timeout; true when it had already run out. */
    public final boolean interrupted() {
        return exit();
    }
}
