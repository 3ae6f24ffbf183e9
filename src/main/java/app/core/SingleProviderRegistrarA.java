/*
 * Singleton call handler whose rejectCall always throws what Formatter.HashUtils.unsupported
 * builds. On class initialization it registers one EventType mapping, protobuf tag 1.
 */
package app.core;

public final class SingleProviderRegistrarA implements encoding.CallHandler {
    public static final SingleProviderRegistrarA INSTANCE = new SingleProviderRegistrarA();

    @Override
    public final void rejectCall(Object value, Object context) {
        throw Formatter.HashUtils.unsupported(value);
    }

    static {
        Templates.MessageFormatter.register(Templates.MessageFormatter.mapping(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
    }
}
