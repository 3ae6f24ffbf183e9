// Stand-in for the Firebase components Dependency (renamed): a the interface, b its kind (2 for a
// set) and c its injection (0 for direct).
package D0;

public final class l_2 {
    public final Class<?> a;
    public final int b;
    public final int c;

    public l_2(Class<?> anInterface, int type, int injection) {
        this.a = anInterface;
        this.b = type;
        this.c = injection;
    }
}
