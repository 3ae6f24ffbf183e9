/*
 * A shared EventConsumer instance whose handle always throws. Class loading builds EventType field
 * descriptors for tags 1, 2 and 3, each with the default policy.
 */
package app.core;

import Formatter.HashUtils;
import events.EventConsumer;
import fields.FieldDescriptors;

/* loaded from: classes.dex */
public final class DispatchRegistryE implements EventConsumer {
    public static final DispatchRegistryE INSTANCE = new DispatchRegistryE();

    static {
        // Each build result is discarded here; the three calls run in tag order, once per class
        // initialization.
        FieldDescriptors.build(FieldDescriptors.withProperty(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.withProperty(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
    }

    @Override // events.EventConsumer
    public final void handle(final Object value, Object target) {
        // Throws the throwable HashUtils.asThrowable produces from value; target is not consulted.
        throw HashUtils.asThrowable(value);
    }
}
