// Stand-in for androidx.fragment's transition effect, which the app calls by this short name (a
// name of the app's shrunk build, see Fragment): whether it runs for a pop (o).
package androidx.fragment.app;

public final class m_2 {
    public final boolean o;

    public m_2(boolean pop) {
        this.o = pop;
    }
}
