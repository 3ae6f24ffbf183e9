package u1;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin's Function1 under the build's short name: b(p1) is invoke(p1). It is also each of the
 * callback types that callers declare for the same objects.
 */
public interface l_2 extends Function1<Object, Object>, app.functions.Transform, callbacks.Transform {
    Object b(Object p1);

    @Override
    default Object invoke(Object p1) {
        return b(p1);
    }
}
