package u1;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin's Function0 under the build's short name: a() is invoke(). It is also each of the
 * action types that callers declare for the same objects.
 */
public interface a_2 extends Function0<Object>, a, functions.ActionTask, functions.Action, app.functions.Job {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }
}
