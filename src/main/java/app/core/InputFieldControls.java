/*
 * Declares abstract hooks to set an input field's filters, enabled state and password mode.
 */
package app.core;

import android.text.InputFilter;

public abstract class InputFieldControls {
    public abstract InputFilter[] setFilters(InputFilter[] filters);

    public abstract void setEnabled(boolean enabled);

    public abstract void setPasswordMode(boolean passwordMode);
}
