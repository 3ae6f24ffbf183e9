/*
 * Singleton call handler whose reject always throws the exception from Formatter.HashUtils.failure
 * for its first argument. Loading the class runs the static initializer once. It builds seven
 * EventType field specs numbered 1 through 7 with DefaultPolicy.DEFAULT and discards what build
 * returns.
 */
package app.core;

public final class SevenEntryRegistrar implements handlers.CallHandler {
    /**
     * Single shared instance; the class holds no state of its own.
     */
    public static final SevenEntryRegistrar INSTANCE = new SevenEntryRegistrar();

    @Override // handlers.CallHandler
    public final void reject(Object obj, Object other) {
        throw Formatter.HashUtils.failure(obj);
    }

    static {
        // Only the field number changes from block to block, and the calls run in that numbering
        // order.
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
        Class cls7 = EventType.class;
        DefaultPolicy defaultPolicy7 = DefaultPolicy.DEFAULT;
        fields.FieldSpecs.build(fields.FieldSpecs.describe(cls7, new ProtobufAnnotation(7, defaultPolicy7)));
    }
}
