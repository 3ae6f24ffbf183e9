// Stand-in for a Play services client connection: its client, and process, which runs its queued
// calls. No Play services run here, so there are none.
package api;

import client.ApiClient;

public final class ClientConnection {
    public final ApiClient client;

    public ClientConnection(ApiClient client) {
        this.client = client;
    }

    public void process() {
    }
}
