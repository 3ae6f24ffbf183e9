/*
 * Singleton call handler whose reject always throws the exception that Formatter.HashUtils.failure
 * builds from its first argument. Its static initializer runs once when the class loads and builds
 * field specs for EventType numbered 1 through 5, all with DefaultPolicy.DEFAULT, without keeping
 * the results.
 */
package app.core;

public final class FiveEntryRegistrar implements handlers.CallHandler {
    public static final FiveEntryRegistrar INSTANCE = new FiveEntryRegistrar();

    @Override // handlers.CallHandler
    public final void reject(Object obj, Object other) {
        throw Formatter.HashUtils.failure(obj);
    }

    static {
        // Each three-line block differs only in the field number passed to ProtobufAnnotation.
        Class cls = EventType.class;
        DefaultPolicy defaultPolicy = DefaultPolicy.DEFAULT;
        fields.FieldSpecs.build(fields.FieldSpecs.describe(cls, new ProtobufAnnotation(1, defaultPolicy)));
        Class cls2 = EventType.class;
        DefaultPolicy defaultPolicy2 = DefaultPolicy.DEFAULT;
        fields.FieldSpecs.build(fields.FieldSpecs.describe(cls2, new ProtobufAnnotation(2, defaultPolicy2)));
        Class cls3 = EventType.class;
        DefaultPolicy defaultPolicy3 = DefaultPolicy.DEFAULT;
        fields.FieldSpecs.build(fields.FieldSpecs.describe(cls3, new ProtobufAnnotation(3, defaultPolicy3)));
        Class cls4 = EventType.class;
        DefaultPolicy defaultPolicy4 = DefaultPolicy.DEFAULT;
        fields.FieldSpecs.build(fields.FieldSpecs.describe(cls4, new ProtobufAnnotation(4, defaultPolicy4)));
        Class cls5 = EventType.class;
        DefaultPolicy defaultPolicy5 = DefaultPolicy.DEFAULT;
        fields.FieldSpecs.build(fields.FieldSpecs.describe(cls5, new ProtobufAnnotation(5, defaultPolicy5)));
    }
}
