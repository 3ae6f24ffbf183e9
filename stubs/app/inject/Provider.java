// Stand-in for the dagger DoubleCheck: gets the delegate's value once and keeps it.
package app.inject;

import inject.Supplier;

public final class Provider {
    private final Supplier delegate;
    private Object value;
    private boolean done;

    public Provider(Supplier delegate) {
        this.delegate = delegate;
    }

    public synchronized Object get() {
        if (!done) {
            value = delegate.get();
            done = true;
        }
        return value;
    }
}
