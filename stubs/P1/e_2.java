// Stand-in for okio AsyncTimeout's watchdog queue, which the app calls by this short name (private
// in the served okio jar): the queue's head, each node's next node and deadline (nanoTime), and
// the condition the watchdog waits on while the queue stays idle.
package P1;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class e_2 {
    private static final ReentrantLock LOCK = new ReentrantLock();
    public static final Condition i = LOCK.newCondition();
    public static final long j = TimeUnit.SECONDS.toMillis(60);
    public static final long k = TimeUnit.MILLISECONDS.toNanos(j);
    public static e_2 l;

    public e_2 f;
    public long g;
}
