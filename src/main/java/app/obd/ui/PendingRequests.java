/*
 * Holds one shared set that keeps insertion order and ignores duplicates.
 */
package app.obd.ui;

import java.util.LinkedHashSet;

public abstract class PendingRequests {
    public static final LinkedHashSet requests = new LinkedHashSet<>();
}
