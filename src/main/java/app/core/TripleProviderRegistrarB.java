package app.core;

/**
 * Handler whose class load registers three EventType mappings. rejectCall throws for every value.
 */
public final class TripleProviderRegistrarB implements encoding.CallHandler {
    public static final TripleProviderRegistrarB INSTANCE = new TripleProviderRegistrarB();

    @Override
    public final void rejectCall(Object value, Object context) {
        throw Formatter.HashUtils.unsupported(value);
    }

    static {
        // Runs once, at class initialisation, registering tags 1, 2 and 3 in order.
        Templates.MessageFormatter.register(Templates.MessageFormatter.mapping(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.register(Templates.MessageFormatter.mapping(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
        Templates.MessageFormatter.register(Templates.MessageFormatter.mapping(EventType.class, new ProtobufAnnotation(3, DefaultPolicy.DEFAULT)));
    }
}
