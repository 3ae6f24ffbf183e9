// Stand-in for an ML Kit logging record encoder; the code only registers this singleton (ConverterKind).
package app.core;

public final class SocketRecordEncoder {
    public static final SocketRecordEncoder INSTANCE = new SocketRecordEncoder();
}
