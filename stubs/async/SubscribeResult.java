// Stand-in for the Play services Task implementation: completes once with a value or a failure
// and then hands the outcome to each queued listener (see ListenerRegistration).
package async;

import java.util.concurrent.ConcurrentLinkedQueue;

public class SubscribeResult extends B0.m_2 {
    public final ConcurrentLinkedQueue<ListenerRegistration> listenerQueue = new ConcurrentLinkedQueue<>();
    public boolean complete;
    public Object value;
    public Exception failure;

    public synchronized boolean hasResult() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && failure == null;
    }

    public synchronized Object getValue() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (failure != null) {
            throw new RuntimeException(failure);
        }
        return value;
    }

    /** Sets the value; false when the task had already completed. */
    public boolean succeed(Object result) {
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            value = result;
        }
        notifyListeners();
        return true;
    }

    /** Sets the failure; false when the task had already completed. */
    public boolean fail(Exception e) {
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            failure = e;
        }
        notifyListeners();
        return true;
    }

    /**
     * Once complete, hands the outcome to every queued listener, in the order they were queued,
     * and empties the queue.
     */
    public synchronized void notifyListeners() {
        if (!complete) {
            return;
        }
        for (ListenerRegistration next; (next = listenerQueue.poll()) != null; ) {
            next.deliver(this);
        }
    }
}
