/*
 * Singleton CallHandler whose handle ignores context and throws the failure that
 * RuntimeChecks.failureFor builds for the given value, so no call returns normally. Class loading
 * assigns INSTANCE and then runs seven entryMap and freeze calls on EventType, one for each
 * ProtobufAnnotation number from 1 through 7, in that order, each with DefaultPolicy.DEFAULT. The
 * frozen results are discarded rather than kept in a field. The numbering covers more values than
 * the single, triple and quad registrars.
 */
package app.core;

import encoding.CallHandler;
import maps.HashKt;
import support.RuntimeChecks;

public final class SeptupleBridgeRegistrar implements CallHandler {
    public static final SeptupleBridgeRegistrar INSTANCE;

    static {
        SeptupleBridgeRegistrar instance = new SeptupleBridgeRegistrar();
        INSTANCE = instance;
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(4, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(5, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(6, DefaultPolicy.DEFAULT)));
        HashKt.freeze(HashKt.entryMap(EventType.class, new ProtobufAnnotation(7, DefaultPolicy.DEFAULT)));
    }

    public SeptupleBridgeRegistrar() {
    }

    // كل قيمة تُرفض بخطأ.
    @Override
    public final void handle(Object value, Object context) {
        throw RuntimeChecks.failureFor(value);
    }
}
