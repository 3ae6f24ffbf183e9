// Stand-in for okhttp's internal TaskQueue, which the app calls by this name (okhttp keeps it
// internal): hands its tasks to the runner that owns it.
package scheduling;

public final class LogLevel {
    public final AppLogger owner;
    public final String name;

    public LogLevel(AppLogger owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public void post(LogRecord task, long delayNanos) {
        task.level = this;
        owner.schedule(task, delayNanos);
    }
}
