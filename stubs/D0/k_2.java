// Stand-in for the key of the Firebase components cycle check (renamed): an interface and
// whether it is provided as a set. Equal pairs are equal keys.
package D0;

public final class k_2 {
    public final Class<?> anInterface;
    public final boolean set;

    public k_2(Class<?> anInterface, boolean set) {
        this.anInterface = anInterface;
        this.set = set;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof k_2 && ((k_2) other).anInterface.equals(anInterface) && ((k_2) other).set == set;
    }

    @Override
    public int hashCode() {
        return (anInterface.hashCode() ^ 1000003) * 1000003 ^ Boolean.hashCode(set);
    }
}
