/*
 * Fixed set of connection type names: Bluetooth Classic and BLE.
 */
package app.obd.ui;

import java.util.Set;

public abstract class ConnectionTypes {
    public static final Set connectionTypes = Collections2.ListUtils3.setOf("Bluetooth Classic", "BLE");
}
