/*
 * Singleton CallHandler that rejects every value: handle throws whatever RuntimeChecks.failureFor
 * builds from the value and ignores context. Loading the class sets INSTANCE first. It then builds
 * and freezes four EventType entry maps for ProtobufAnnotation numbers 1 to 4, each with the
 * default policy. None of the frozen maps is stored.
 */
package app.core;

import encoding.CallHandler;
import maps.HashKt;
import support.RuntimeChecks;

public final class QuadBridgeRegistrar implements CallHandler {
    public static final QuadBridgeRegistrar INSTANCE;

    static {
        QuadBridgeRegistrar instance = new QuadBridgeRegistrar();
        INSTANCE = instance;
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(4, DefaultPolicy.DEFAULT)));
    }

    public QuadBridgeRegistrar() {
    }

    // كل قيمة تُرفض بخطأ.
    @Override
    public final void handle(Object value, Object context) {
        throw RuntimeChecks.failureFor(value);
    }
}
