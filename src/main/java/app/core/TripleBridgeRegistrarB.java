/*
 * Singleton CallHandler that turns every handled value into the exception from
 * RuntimeChecks.failureFor and throws it. On class load it assigns INSTANCE, then creates and
 * freezes EventType entry maps for ProtobufAnnotation numbers 1 to 3 with the default policy,
 * without storing any of them.
 */
package app.core;

import encoding.CallHandler;
import maps.HashKt;
import support.RuntimeChecks;

public final class TripleBridgeRegistrarB implements CallHandler {
    public static final TripleBridgeRegistrarB INSTANCE;

    static {
        TripleBridgeRegistrarB instance = new TripleBridgeRegistrarB();
        INSTANCE = instance;
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
    }

    public TripleBridgeRegistrarB() {
    }

    // كل قيمة تُرفض بخطأ.
    @Override
    public final void handle(Object value, Object context) {
        throw RuntimeChecks.failureFor(value);
    }
}
