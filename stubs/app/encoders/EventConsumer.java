// Stand-in for the Firebase encoders ObjectEncoder interface (renamed): accept(value, context) encodes value.
package app.encoders;

public interface EventConsumer {
    void accept(Object value, Object context);
}
