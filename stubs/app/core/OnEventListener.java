// Stand-in for the ML Kit logging sink interface: receives each logged event.
package app.core;

import app.dispatch.TypedHolder;

public interface OnEventListener {
    void onEvent(TypedHolder event);
}
