/*
 * Takes one due node off a linked queue whose head is the shared static P1.e_2.l, or waits on the
 * shared P1.e_2.i until one may be due; each call yields at most one node.
 */
package app.core;

import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public abstract class AsyncTimeoutWatchdog {
    // Returns the timed-out node, the head itself when the queue stayed idle, or null.
    public static P1.e_2 awaitTimeout() throws InterruptedException {
        P1.e_2 node = null;
        P1.e_2 head = P1.e_2.l;
        Intrinsics.checkNotNull(head);
        P1.e_2 next = head.f;
        // The queue is empty, so this waits up to P1.e_2.j milliseconds and then hands back the
        // head itself only if the queue is still empty and at least P1.e_2.k nanoseconds really
        // passed; otherwise it returns null.
        if (next == null) {
            long startNanos = System.nanoTime();
            P1.e_2.i.await(P1.e_2.j, TimeUnit.MILLISECONDS);
            P1.e_2 newHead = P1.e_2.l;
            Intrinsics.checkNotNull(newHead);
            if (newHead.f == null && System.nanoTime() - startNanos >= P1.e_2.k) {
                node = P1.e_2.l;
            }
        } else {
            // next.g is a deadline on the System.nanoTime clock; a positive remainder means
            // nothing is due yet, so this waits that long and returns null.
            long awaitTimeoutNanos = next.g - System.nanoTime();
            if (awaitTimeoutNanos > 0) {
                P1.e_2.i.await(awaitTimeoutNanos, TimeUnit.NANOSECONDS);
            } else {
                // The first node is due: it is unlinked from the head and its own link is cleared
                // before it is returned.
                P1.e_2 currentHead = P1.e_2.l;
                Intrinsics.checkNotNull(currentHead);
                currentHead.f = next.f;
                next.f = null;
                return next;
            }
        }
        return node;
    }
}
