// Stand-in for the Firebase encoders ObjectEncoder interface (renamed): write(value, output) encodes value.
package encoding;

public interface EventConsumer {
    void write(Object value, Object output);
}
