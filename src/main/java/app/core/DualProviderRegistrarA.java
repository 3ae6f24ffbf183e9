/*
 * Singleton call handler whose rejectCall always throws what Formatter.HashUtils.unsupported
 * builds for the value. When the class is first initialized, it registers two EventType mappings,
 * protobuf tags 1 and 2, under the default policy.
 */
package app.core;

public final class DualProviderRegistrarA implements encoding.CallHandler {
    public static final DualProviderRegistrarA INSTANCE = new DualProviderRegistrarA();

    @Override
    public final void rejectCall(Object value, Object context) {
        throw Formatter.HashUtils.unsupported(value);
    }

    static {
        Templates.MessageFormatter.register(Templates.MessageFormatter.mapping(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.register(Templates.MessageFormatter.mapping(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
    }
}
