// Stand-in for the protobuf-lite enum verifier named in ResultMessage's field layout.
package app.schema;

public final class Verifiers {
    public static final Verifiers LEVEL = new Verifiers();
}
