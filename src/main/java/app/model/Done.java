package app.model;

/** Holds kotlin.Unit, the value a job returns when it has nothing to return. */
public final class Done {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Done() {
    }
}
