package app.core;

import java.util.logging.Logger;

public abstract class LoggerConstants {
    /**
     * DEFAULT_LEVEL is always 0.
     */
    public static final int DEFAULT_LEVEL;

    static {
        DEFAULT_LEVEL = 0;
        Logger.getLogger(LoggerConstants.class.getName());
    }
}
