// Stand-in for the exception the code throws on a branch that no value can reach.
package B0;

public final class e_2 extends IllegalStateException {
    public e_2() {
        super("unexpected branch");
    }
}
