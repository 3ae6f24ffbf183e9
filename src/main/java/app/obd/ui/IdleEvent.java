package app.obd.ui;

/**
 * Sent once the adapter link is open, before its setup starts. AppState marks the link up with it
 * (its idle flag), which the status, the disconnect announcement and the tools check.
 */
public final class IdleEvent extends BaseState {
    public static final IdleEvent INSTANCE = new IdleEvent();

    private IdleEvent() {
    }

    @Override
    public final String toString() {
        return "AdapterLinked";
    }
}
