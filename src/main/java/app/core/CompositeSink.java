/*
 * Fans each event out to a list of listeners. The constructor seeds the list with one LogTransport
 * built from the context and the logging options, and onEvent forwards the same holder to each
 * listener in list order.
 */
package app.core;

import android.content.Context;

import app.dispatch.TypedHolder;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeSink implements OnEventListener {
    public final ArrayList<OnEventListener> sinks = new ArrayList<>();

    public CompositeSink(Context context, LoggingOptions loggingOptions) {
        if (loggingOptions != null) {
            this.sinks.add(new LogTransport(context, loggingOptions));
            return;
        }
        // A null options argument ends here, because throw null raises a NullPointerException.
        throw null;
    }

    @Override // app.core.OnEventListener
    public void onEvent(TypedHolder typedHolder) {
        Iterator<OnEventListener> it = this.sinks.iterator();
        while (it.hasNext()) {
            it.next().onEvent(typedHolder);
        }
    }
}
