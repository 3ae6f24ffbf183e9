// Stand-in for the ML Kit text recognizer client: a closed flag (a), the recognition task (b), a
// cancellation source (c) and the executor recognition runs on (d). close cancels a pending run.
package com.google.mlkit.vision.text.internal;

import detection.ComponentInstance;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import options.ModelOptions;
import util.ObdFrame;

public final class zzn {
    public final AtomicBoolean a = new AtomicBoolean();
    public final ComponentInstance b;
    public final Cancellation c = new Cancellation();
    public final Executor d;

    public zzn(ComponentInstance task, Executor executor, ObdFrame logger, ModelOptions options) {
        this.b = task;
        this.d = executor;
    }

    public synchronized void close() {
        if (a.compareAndSet(false, true)) {
            c.b.set(true);
        }
    }

    /** The cancellation source; b is its token. */
    public static final class Cancellation {
        public final AtomicBoolean b = new AtomicBoolean();
    }
}
