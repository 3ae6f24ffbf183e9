// Stand-in for the Firebase encoders ObjectEncoder interface (renamed). Its implementations name the
// one encode method handle or reject; each name falls back on the other, so either may be called.
package app.events;

public interface EventConsumer {
    default void handle(Object value, Object context) {
        reject(value, context);
    }

    default void reject(Object value, Object context) {
        handle(value, context);
    }
}
