package app.obd.ui;

/**
 * Sent when batched requests keep returning frozen values and the session switches to one request
 * per sensor. AppState then remembers the adapter as a single-request one.
 */
public final class BatchFrozenEvent extends BaseState {
    public static final BatchFrozenEvent INSTANCE = new BatchFrozenEvent();

    private BatchFrozenEvent() {
    }

    @Override
    public final String toString() {
        return "BatchFrozen";
    }
}
