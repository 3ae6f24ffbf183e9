// Stand-in for the Play services GoogleApi.Settings (DEFAULT).
package api;

public final class Handled {
    public static final Handled DEFAULT = new Handled();
}
