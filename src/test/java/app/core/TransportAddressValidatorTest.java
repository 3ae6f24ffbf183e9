package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransportAddressValidatorTest {
    @Test
    public void eachTransportNeedsItsOwnKindOfAddress() {
        assertTrue(TransportAddressValidator.isValidEndpoint("Bluetooth Classic", "00:1d:A5:68:98:8B", "", ""));
        assertFalse(TransportAddressValidator.isValidEndpoint("Bluetooth Classic", "00:1D:A5:68:98", "", ""));
        assertTrue(TransportAddressValidator.isValidEndpoint("BLE", "AA:BB:CC:DD:EE:FF", "", ""));
        assertFalse(TransportAddressValidator.isValidEndpoint("BLE", "AA-BB-CC-DD-EE-FF", "", ""));
        assertTrue(TransportAddressValidator.isValidEndpoint("Wi-Fi TCP", "", "192.168.0.10", "35000"));
        assertTrue(TransportAddressValidator.isValidEndpoint("Wi-Fi TCP", "", "127.0.0.1", "65535"));
        assertFalse(TransportAddressValidator.isValidEndpoint("Wi-Fi TCP", "", "192.168.0.10", "0"));
        assertFalse(TransportAddressValidator.isValidEndpoint("Wi-Fi TCP", "", "192.168.0.10", "65536"));
        assertFalse(TransportAddressValidator.isValidEndpoint("Wi-Fi TCP", "", "192.168.0.10", "port"));
        assertFalse(TransportAddressValidator.isValidEndpoint("Wi-Fi TCP", "", " ", "35000"));
        assertTrue(TransportAddressValidator.isValidEndpoint("USB", "", "", ""));
        assertFalse(TransportAddressValidator.isValidEndpoint("Serial", "00:1D:A5:68:98:8B", "h", "1"));
    }
}
