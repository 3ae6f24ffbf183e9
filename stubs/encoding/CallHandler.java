// Stand-in for the Firebase encoders ObjectEncoder interface (renamed). Its implementations name the
// one encode method handle or rejectCall; each name falls back on the other, so either may be called.
package encoding;

public interface CallHandler {
    default void handle(Object value, Object context) {
        rejectCall(value, context);
    }

    default void rejectCall(Object value, Object context) {
        handle(value, context);
    }
}
