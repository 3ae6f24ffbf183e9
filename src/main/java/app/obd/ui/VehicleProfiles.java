package app.obd.ui;

/**
 * The name most screens use for the vehicle-profile store: the "autolink" preferences, the stored
 * profiles and the active one, their gauges and health limits. All of it is in Prefs.
 */
public final class VehicleProfiles extends Prefs {
}
