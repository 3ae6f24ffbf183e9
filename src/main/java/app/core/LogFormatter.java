/*
 * Formats log text. logRecord writes one FINE line to AppLogger.logger, and formatDuration turns
 * nanoseconds into a rounded, right-aligned string.
 */
package app.core;

import java.util.Arrays;

import scheduling.AppLogger;
import scheduling.LogLevel;
import scheduling.LogRecord;

public abstract class LogFormatter {
    public static final void logRecord(LogRecord logRecord, LogLevel logLevel, String message) {
        // Pads the message on the right to 22 chars so record names line up; longer messages are
        // not cut.
        String format = String.format("%-22s", Arrays.copyOf(new Object[]{message}, 1));
        // Dereferences the logger first, so a null logger throws NullPointerException before any
        // text is logged.
        AppLogger.logger.getClass();
        AppLogger.logger.fine(logLevel.name + " " + format + ": " + logRecord.name);
    }

    public static final String formatDuration(long nanos) {
        String text;
        // Each branch rounds half away from zero; negatives subtract because Java division
        // truncates toward zero. Example: 1,500,000 ns gives "2 ms". The 999,500 cut-offs make a
        // value that would round to 1000 µs show as "1 ms".
        if (nanos <= -999500000) {
            text = ((nanos - 500000000) / 1000000000) + " s ";
        } else if (nanos <= -999500) {
            text = ((nanos - 500000) / 1000000) + " ms";
        } else if (nanos <= 0) {
            text = ((nanos - 500) / 1000) + " µs";
        } else if (nanos < 999500) {
            text = ((nanos + 500) / 1000) + " µs";
        } else if (nanos < 999500000) {
            text = ((nanos + 500000) / 1000000) + " ms";
        } else {
            text = ((nanos + 500000000) / 1000000000) + " s ";
        }
        // The seconds text carries a trailing space so its unit lines up with ms and µs after %6s
        // right-aligns it.
        return String.format("%6s", Arrays.copyOf(new Object[]{text}, 1));
    }
}
