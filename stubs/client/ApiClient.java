// Stand-in for a Play services API client. No Play services run here, so disconnecting has
// nothing to close.
package client;

public class ApiClient {
    public void disconnect(String reason) {
    }
}
