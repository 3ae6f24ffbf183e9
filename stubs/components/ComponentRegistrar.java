// Stand-in for the Firebase components ComponentRegistrar, the type a discovered registrar class
// must have (app.core.SwitchingProvider).
package components;

public interface ComponentRegistrar {
}
