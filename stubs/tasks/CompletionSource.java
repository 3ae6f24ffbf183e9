// Stand-in for the Play services TaskCompletionSource: the producer side of one task.
package tasks;

import async.SubscribeResult;

public final class CompletionSource {
    public final SubscribeResult task = new SubscribeResult();

    public boolean trySetException(Exception e) {
        return task.fail(e);
    }
}
