// Stand-in for the datatransport backends CreationContext, named only as a type.
package backend;

public final class CreationContext {
}
