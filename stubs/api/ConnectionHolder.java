// Stand-in for the Play services API manager entry that holds one client connection.
package api;

public final class ConnectionHolder {
    public final Object connection;

    public ConnectionHolder(Object connection) {
        this.connection = connection;
    }
}
