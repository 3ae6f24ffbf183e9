// Stand-in for an ML Kit logging record encoder; the code only registers this singleton (ConverterKind).
package app.core;

public final class OutlineRecordEncoder {
    public static final OutlineRecordEncoder INSTANCE = new OutlineRecordEncoder();
}
