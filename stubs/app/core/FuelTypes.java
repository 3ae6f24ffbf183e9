// Stand-in for an ML Kit logging record encoder; the code only registers this singleton (ConverterKind).
package app.core;

public final class FuelTypes {
    public static final FuelTypes INSTANCE = new FuelTypes();
}
