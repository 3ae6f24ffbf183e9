package app.core;

import encoders.ObjectEncoder;
import errors.Failures;
import maps.MapSupport;

/**
 * Its static block builds EventType configs for tags 1 and 2 with the default policy.
 */
public final class TwoFieldEncoder implements ObjectEncoder {
    public static final TwoFieldEncoder INSTANCE = new TwoFieldEncoder();

    static {
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(1, DefaultPolicy.DEFAULT)));
        MapSupport.wrap(MapSupport.singleton(EventType.class, new ProtobufAnnotation(2, DefaultPolicy.DEFAULT)));
    }

    /**
     * Never returns normally; every call throws what Failures.of gives.
     */
    @Override
    public final void encode(Object obj, Object obj2) {
        throw Failures.of(obj);
    }
}
