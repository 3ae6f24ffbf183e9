/*
 * Singleton call handler whose reject always throws the exception that Formatter.HashUtils.failure
 * builds from its first argument. Class loading runs the static initializer once, and it builds
 * three EventType field specs numbered 1 to 3, each with DefaultPolicy.DEFAULT.
 */
package app.core;

public final class ThreeEntryRegistrar implements handlers.CallHandler {
    public static final ThreeEntryRegistrar INSTANCE = new ThreeEntryRegistrar();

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
