// Stand-in for the ML Kit task that hands one logged event to the logging transport. The logging
// path sends nothing off this machine, so the event is dropped here.
package events;

import app.dispatch.TypedHolder;
import common.EventType;
import common.TextDetector;

public final class ProcessRunnable implements Runnable {
    public ProcessRunnable(TextDetector logger, TypedHolder event, EventType eventType, String libraryVersion, int kind) {
    }

    @Override
    public void run() {
    }
}
