// Stand-in for the Firebase encoders ObjectEncoder interface (renamed): encode(value, context).
package app.encoders;

public interface CallHandler {
    void encode(Object value, Object context);
}
