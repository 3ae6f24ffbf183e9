package app.functions;

import kotlin.jvm.functions.Function0;

/**
 * A no-argument action, Kotlin's Function0. Implementers override one of execute, call and
 * invoke; each default passes on to the next, so every one of them reaches the overridden one.
 * Every u1.a_2 is an ActionTask.
 */
public interface ActionTask extends Function0<Object> {
    default Object execute() {
        return call();
    }

    default Object call() {
        return invoke();
    }

    @Override
    default Object invoke() {
        return execute();
    }
}
