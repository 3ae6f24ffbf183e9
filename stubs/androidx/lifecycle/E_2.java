// Stand-in for androidx.lifecycle's process lifecycle owner, which the app calls by this short name
// (in an AAR not taken here): the started and resumed activity counts, whether pause and stop have
// been sent, and the registry they are sent to.
package androidx.lifecycle;

public final class E_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public final w_2 f = new w_2();
}
