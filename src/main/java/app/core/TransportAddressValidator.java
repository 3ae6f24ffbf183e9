/*
 * Decides whether connection settings are complete for a transport label. Bluetooth Classic and
 * BLE need the address to match a pattern of six colon-separated hex pairs, and Wi-Fi TCP needs a
 * non-blank host and a port in range. USB always passes, and any other label fails.
 */
package app.core;

import kotlin.text.StringsKt;

public abstract class TransportAddressValidator {
    public static boolean isValidEndpoint(String transport, String address, String host, String port) {
        // Each case checks equals after the hash match, as a string switch does, so a hash
        // collision alone never decides the result.
        switch (transport.hashCode()) {
            case -1694506784:
                if (transport.equals("Bluetooth Classic")) {
                    // The pattern is case-insensitive, so upper- and lower-case hex digits are
                    // both accepted.
                    return Formatter.HashUtils.matchesPattern("(?i)[0-9a-f]{2}(:[0-9a-f]{2}){5}", "compile(...)", address);
                }
                break;
            case -933217729:
                if (transport.equals("Wi-Fi TCP")) {
                    if (!StringsKt.isBlank(host)) {
                        // The port must parse as an integer from 1 to 65535; "0", "65536" and
                        // "80a" all fail, as does a blank host.
                        Number parseNumber = StringsKt.toIntOrNull(port);
                        if (parseNumber != null) {
                            int intValue = parseNumber.intValue();
                            if (1 <= intValue && intValue < 65536) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
                break;
            case 65851:
                if (transport.equals("BLE")) {
                    return Formatter.HashUtils.matchesPattern("(?i)[0-9a-f]{2}(:[0-9a-f]{2}){5}", "compile(...)", address);
                }
                break;
            case 84324:
                if (transport.equals("USB")) {
                    return true;
                }
                break;
        }
        return false;
    }
}
