/*
 * Singleton call handler whose reject always throws the exception from Formatter.HashUtils.failure
 * for its first argument. Its static initializer runs once at class load and builds EventType
 * field specs numbered 1 to 3 with DefaultPolicy.DEFAULT.
 */
package app.core;

public final class ThreeEntryFallbackRegistrar implements handlers.CallHandler {
    public static final ThreeEntryFallbackRegistrar INSTANCE = new ThreeEntryFallbackRegistrar();

    @Override // handlers.CallHandler
    public final void reject(Object obj, Object other) {
        throw Formatter.HashUtils.failure(obj);
    }

    static {
        Class cls = EventType.class;
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        fields.FieldSpecs.build(fields.FieldSpecs.describe(cls, new ProtobufAnnotation(1, defaultPolicy)));
        Class cls2 = EventType.class;
        DefaultPolicy defaultPolicy2 = DefaultPolicy.DEFAULT;
        fields.FieldSpecs.build(fields.FieldSpecs.describe(cls2, new ProtobufAnnotation(2, defaultPolicy2)));
        Class cls3 = EventType.class;
        DefaultPolicy defaultPolicy3 = DefaultPolicy.DEFAULT;
        fields.FieldSpecs.build(fields.FieldSpecs.describe(cls3, new ProtobufAnnotation(3, defaultPolicy3)));
    }
}
