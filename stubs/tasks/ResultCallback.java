// Stand-in for the Play services OnCompleteListener as app.dispatch.TypedHolder implements it.
package tasks;

import async.SubscribeResult;

public interface ResultCallback {
    void onComplete(SubscribeResult task);
}
