// Stand-in for the ML Kit event logger: when each event type was last logged (timestamps), the
// lookup of the logged library's version (pending) and that library's name (language).
package common;

import async.SubscribeResult;
import components.AsyncExecutor;
import encoding.Encoders;
import java.util.HashMap;

public final class TextDetector {
    public final HashMap<EventType, Long> timestamps = new HashMap<>();
    public final SubscribeResult pending = new SubscribeResult();
    public final String language;

    public TextDetector(SinkConfig config) {
        this.language = config.libraryName;
        AsyncExecutor.INSTANCE.execute(() -> pending.succeed(Encoders.instance.resolve(language)));
    }
}
