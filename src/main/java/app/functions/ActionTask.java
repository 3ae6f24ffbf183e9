package app.functions;

/**
 * A no-argument action, Kotlin's Function0 shape. Implementers override one of execute, call and
 * invoke; each default passes on to the next, so every one of them reaches the overridden one.
 * Every u1.a_2 is an ActionTask.
 */
public interface ActionTask {
    default Object execute() {
        return call();
    }

    default Object call() {
        return invoke();
    }

    default Object invoke() {
        return execute();
    }
}
