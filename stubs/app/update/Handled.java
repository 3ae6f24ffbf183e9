// Stand-in for the direct executor of androidx.profileinstaller, under the name that
// app.update.BackgroundTask2 uses: runs each task at once on the calling thread.
package app.update;

import java.util.concurrent.Executor;

public final class Handled implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
