// Stand-in for the Play services TelemetryLoggingOptions: the API name telemetry is logged for.
package telemetry;

public final class AlertStore {
    public final String api;

    public AlertStore(String api) {
        this.api = api;
    }
}
