// Stand-in for the Firebase encoders ObjectEncoder interface (renamed): a(value, context) encodes value.
package F0;

public interface d_2 {
    void a(Object value, Object context);
}
