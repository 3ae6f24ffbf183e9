// Stand-in for the Play services GoogleApiAvailability (DEFAULT instance).
package availability;

public final class ComponentScope {
    public static final ComponentScope DEFAULT = new ComponentScope();
}
