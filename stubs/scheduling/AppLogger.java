// Stand-in for okhttp's internal TaskRunner, which the app calls by this name (okhttp keeps it
// internal): keeps the scheduled tasks in time order, gives out the next one that is due and runs
// it, scheduling it again when it asks to repeat. Its backend holds the executor that drains it.
package scheduling;

import app.obd.tasks.DispatchAction;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public final class AppLogger {
    public static final Logger logger = Logger.getLogger(AppLogger.class.getName());

    public final DispatchAction backend;
    private final List<LogRecord> scheduled = new ArrayList<>();

    public AppLogger(DispatchAction backend) {
        this.backend = backend;
    }

    synchronized void schedule(LogRecord task, long delayNanos) {
        scheduled.remove(task);
        task.runAtNanos = System.nanoTime() + delayNanos;
        int at = 0;
        while (at < scheduled.size() && scheduled.get(at).runAtNanos - task.runAtNanos <= 0) {
            at++;
        }
        scheduled.add(at, task);
    }

    /** The earliest task whose time has come, taken off the schedule; null when none is due. */
    public synchronized LogRecord nextRecord() {
        if (scheduled.isEmpty() || scheduled.get(0).runAtNanos - System.nanoTime() > 0) {
            return null;
        }
        return scheduled.remove(0);
    }

    public static void runRecord(AppLogger runner, LogRecord task) {
        long delayNanos = task.runOnce();
        if (delayNanos != -1L && task.level != null) {
            runner.schedule(task, delayNanos);
        }
    }
}
