// Stand-in for okhttp's internal Task, which the app calls by this name (okhttp keeps it internal):
// a named piece of work run by a queue; runOnce returns the delay in nanoseconds before it runs
// again, or -1 when it is done.
package scheduling;

public abstract class LogRecord {
    public final String name;
    public LogLevel level;
    long runAtNanos;

    protected LogRecord(String name) {
        this.name = name;
    }

    public abstract long runOnce();
}
