// Stand-in for the Firebase encoders ObjectEncoder interface (renamed): handle(value, context) encodes value.
package events;

public interface EventConsumer {
    void handle(Object value, Object context);
}
