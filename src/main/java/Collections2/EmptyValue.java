package Collections2;

/** Holds kotlin.Unit, the value a job returns when it has nothing to return. */
public final class EmptyValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private EmptyValue() {
    }
}
