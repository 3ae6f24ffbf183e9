/*
 * Singleton CallHandler whose handle throws the failure RuntimeChecks.failureFor makes for the
 * value. Loading the class sets INSTANCE, then builds and freezes one EventType entry map for
 * ProtobufAnnotation number 1 and discards it.
 */
package app.core;

import encoding.CallHandler;
import maps.HashKt;
import support.RuntimeChecks;

public final class SingleBridgeRegistrar implements CallHandler {
    public static final SingleBridgeRegistrar INSTANCE;

    static {
        SingleBridgeRegistrar instance = new SingleBridgeRegistrar();
        INSTANCE = instance;
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
    }

    public SingleBridgeRegistrar() {
    }

    // كل قيمة تُرفض بخطأ.
    @Override
    public final void handle(Object value, Object context) {
        throw RuntimeChecks.failureFor(value);
    }
}
