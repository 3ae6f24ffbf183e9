/*
 * Serves a shared set through current() only while System.nanoTime is below expiresAt, and
 * otherwise returns j1.t_2.a.
 */
package app.obd.ui;

import java.util.Set;

public final class ExpiringSetCache {
    public static volatile long expiresAt;
    public static final ExpiringSetCache instance;
    public static volatile Set cachedSet;

    static {
        ExpiringSetCache topologyCache = new ExpiringSetCache();
        instance = topologyCache;
        cachedSet = j1.t_2.a;
    }

    public static final Set current() {
        // expiresAt must be written from System.nanoTime, since it is only ever compared against
        // that clock.
        return System.nanoTime() < expiresAt ? cachedSet : j1.t_2.a;
    }

}
