// Stand-in for androidx.emoji2's background-load callback, which the app calls by this short name
// (a name of the app's own shrunk build; the served emoji2 AAR has no such class): hands the loaded
// metadata, or the failure, on to the app's ResultHandler, then shuts down the loader's executor.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import app.core.A4;
import app.core.ResultHandler;

public final class k_2 extends A4 {
    private final ResultHandler handler;
    private final ThreadPoolExecutor executor;

    public k_2(ResultHandler handler, ThreadPoolExecutor executor) {
        this.handler = handler;
        this.executor = executor;
    }

    @Override
    public void onResult(requests.RequestBuilder repo) {
        try {
            handler.onResult(repo);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            handler.onError(error);
        } finally {
            executor.shutdown();
        }
    }
}
