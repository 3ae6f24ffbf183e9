// Stand-in for androidx.fragment's animation effect, which the app calls by this short name (a
// name of the app's shrunk build, see Fragment): its info (c) names the operation (c.a) it runs on,
// which counts it as running until told it is finished.
package androidx.fragment.app;

public final class e_2 {
    public static final class Info {
        public final h0_2 a;

        Info(h0_2 operation) {
            this.a = operation;
        }
    }

    public final Info c;

    public e_2(h0_2 operation) {
        this.c = new Info(operation);
        operation.effects.add(this);
    }
}
