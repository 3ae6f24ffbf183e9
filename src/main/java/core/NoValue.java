package core;

/**
 * The unit value a setup step returns when it has nothing to return (kotlin.Unit). Callers hold
 * it under this type, so it is its own singleton.
 */
public final class NoValue {
    public static final NoValue INSTANCE = new NoValue();

    private NoValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
