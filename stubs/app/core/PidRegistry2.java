// Stand-in for an ML Kit logging record encoder; the code only registers this singleton (ConverterKind).
package app.core;

public final class PidRegistry2 {
    public static final PidRegistry2 INSTANCE = new PidRegistry2();
}
