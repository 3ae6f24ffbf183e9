// Stand-in for an ML Kit logging record encoder; the code only registers this singleton (ConverterKind).
package app.core;

public final class PlaybackController2 {
    public static final PlaybackController2 INSTANCE = new PlaybackController2();
}
