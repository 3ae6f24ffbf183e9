// Stand-in for the ML Kit latency log that app.core.SampleTimer reports to every 50th sample; this
// logging path keeps and sends nothing.
package app.core;

public final class SampleLog {
    public static void report() {
    }
}
