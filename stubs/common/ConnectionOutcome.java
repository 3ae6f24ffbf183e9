// Stand-in for the Play services ConnectionResult: the code a connection attempt ended with.
package common;

public final class ConnectionOutcome {
    public final int code;

    public ConnectionOutcome(int code) {
        this.code = code;
    }
}
