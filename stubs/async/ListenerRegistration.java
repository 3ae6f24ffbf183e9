// Stand-in for a Play services task listener entry: a success (B0.c), failure (B0.d_2) or
// completion (B0.b_2) listener and the executor it is called on.
package async;

import java.util.concurrent.Executor;

public final class ListenerRegistration {
    public final Executor executor;
    public final Object listener;
    /** 0 success, 1 failure, 2 completion: the constructor picks it from the listener's type. */
    public final int role;

    public ListenerRegistration(Executor executor, B0.c listener) {
        this(executor, listener, 0);
    }

    public ListenerRegistration(Executor executor, B0.d_2 listener) {
        this(executor, listener, 1);
    }

    public ListenerRegistration(Executor executor, B0.b_2 listener) {
        this(executor, listener, 2);
    }

    private ListenerRegistration(Executor executor, Object listener, int role) {
        this.executor = executor;
        this.listener = listener;
        this.role = role;
    }

    /** Posts the listener call if it matches the finished task's outcome. */
    public void deliver(SubscribeResult task) {
        if (role == 0 && task.isSuccessful()) {
            Object value = task.getValue();
            executor.execute(() -> ((B0.c) listener).onSuccess(value));
        } else if (role == 1 && task.failure != null) {
            executor.execute(() -> ((B0.d_2) listener).onFailure(task.failure));
        } else if (role == 2) {
            executor.execute(() -> ((B0.b_2) listener).b(task));
        }
    }
}
