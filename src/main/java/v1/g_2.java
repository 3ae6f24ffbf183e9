package v1;

/**
 * Base of the function-reference classes (Kotlin's FunctionReferenceImpl): the arity, the bound
 * receiver b (null when unbound), and the owner, name and JVM signature of the referenced function.
 */
public abstract class g_2 {
    public final int arity;
    public final Object b;
    public final Class owner;
    public final String name;
    public final String signature;

    public g_2(int arity, Class owner, String name, String signature) {
        this(arity, null, owner, name, signature);
    }

    public g_2(int arity, Object receiver, Class owner, String name, String signature) {
        this.arity = arity;
        this.b = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }
}
