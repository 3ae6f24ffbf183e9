/*
 * Singleton CallHandler that throws RuntimeChecks.failureFor(value) on every handle call and never
 * uses context. Its static initializer assigns INSTANCE, then builds and freezes three EventType
 * entry maps for ProtobufAnnotation numbers 1, 2 and 3 with the default policy, keeping none of
 * them.
 */
package app.core;

import encoding.CallHandler;
import maps.HashKt;
import support.RuntimeChecks;

public final class TripleBridgeRegistrarA implements CallHandler {
    public static final TripleBridgeRegistrarA INSTANCE;

    static {
        TripleBridgeRegistrarA instance = new TripleBridgeRegistrarA();
        INSTANCE = instance;
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
    }

    public TripleBridgeRegistrarA() {
    }

    // كل قيمة تُرفض بخطأ.
    @Override
    public final void handle(Object value, Object context) {
        throw RuntimeChecks.failureFor(value);
    }
}
