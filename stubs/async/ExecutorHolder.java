// Stand-in for the Play services TaskExecutors.MAIN_THREAD: runs each listener on the main looper.
package async;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public static final Executor mainExecutor = command -> new Handler(Looper.getMainLooper()).post(command);
}
