package app.obd.result;

/** Holds kotlin.Unit, the value a job returns when it has nothing to return. */
public final class Completion {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Completion() {
    }
}
