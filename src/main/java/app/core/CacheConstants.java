/*
 * Exposes DEFAULT_VALUE, fixed at 0 when the class initializes.
 */
package app.core;

import java.util.HashMap;

public abstract class CacheConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new HashMap<>();
    }
}
