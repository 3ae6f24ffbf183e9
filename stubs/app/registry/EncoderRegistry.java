// Stand-in for the ML Kit logging encoder registry that app.core.ConverterKind fills: one encoder
// singleton per record type.
package app.registry;

public interface EncoderRegistry {
    void register(Class type, Object encoder);
}
