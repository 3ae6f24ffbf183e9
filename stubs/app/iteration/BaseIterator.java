// Stand-in for the Guava-style unmodifiable iterator base (ML Kit's shaded collections) of
// app.core.ImmutableListIterator: remove is not supported.
package app.iteration;

public abstract class BaseIterator {
    public BaseIterator(int kind) {
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
