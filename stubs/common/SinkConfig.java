// Stand-in for the ML Kit logger options: the key its logger (common.TextDetector) is kept under.
// Equal options share one logger.
package common;

public final class SinkConfig {
    public final String libraryName = "vision-common";

    @Override
    public boolean equals(Object other) {
        return other instanceof SinkConfig && ((SinkConfig) other).libraryName.equals(libraryName);
    }

    @Override
    public int hashCode() {
        return libraryName.hashCode();
    }
}
