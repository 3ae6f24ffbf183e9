// Stand-in for the Firebase components DependencyException: a component or its dependencies
// cannot be set up.
package components;

public class ComponentException extends RuntimeException {
    public ComponentException(String message) {
        super(message);
    }

    public ComponentException(String message, Throwable cause) {
        super(message, cause);
    }
}
