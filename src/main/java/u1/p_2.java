package u1;

import kotlin.jvm.functions.Function2;

/** Kotlin's Function2 under the build's short name: c(p1, p2) is invoke(p1, p2). */
public interface p_2 extends Function2<Object, Object, Object> {
    Object c(Object p1, Object p2);

    @Override
    default Object invoke(Object p1, Object p2) {
        return c(p1, p2);
    }
}
