// Stand-in for the ML Kit logger lookup: one logger handle per library name.
package util;

import java.util.HashMap;

public final class CommandSocket {
    private static final HashMap<String, ObdFrame> loggers = new HashMap<>();

    public static synchronized ObdFrame create(String libraryName) {
        ObdFrame logger = loggers.get(libraryName);
        if (logger == null) {
            logger = new ObdFrame(libraryName);
            loggers.put(libraryName, logger);
        }
        return logger;
    }
}
