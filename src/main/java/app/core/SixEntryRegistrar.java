/*
 * Singleton call handler whose reject always throws the exception that Formatter.HashUtils.failure
 * builds from its first argument. When the class loads, its static initializer builds six
 * EventType field specs numbered 1 through 6, each with DefaultPolicy.DEFAULT, and drops what
 * build returns.
 */
package app.core;

public final class SixEntryRegistrar implements handlers.CallHandler {
    public static final SixEntryRegistrar INSTANCE = new SixEntryRegistrar();

    @Override // handlers.CallHandler
    public final void reject(Object obj, Object other) {
        throw Formatter.HashUtils.failure(obj);
    }

    static {
        // The blocks are identical except for the ProtobufAnnotation number, which runs from 1 to
        // 6 in order.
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
        Class cls6 = EventType.class;
        DefaultPolicy defaultPolicy6 = DefaultPolicy.DEFAULT;
        fields.FieldSpecs.build(fields.FieldSpecs.describe(cls6, new ProtobufAnnotation(6, defaultPolicy6)));
    }
}
