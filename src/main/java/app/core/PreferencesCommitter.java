/*
 * Commits a SharedPreferences editor synchronously and turns a false result from commit into a
 * RequestException, so a failed write surfaces to the caller.
 */
package app.core;

import app.obd.ui.RequestException;

import android.content.SharedPreferences;

public abstract class PreferencesCommitter {
    public static final void commitOrThrow(SharedPreferences.Editor editor) throws RequestException {
        if (!editor.commit()) {
            throw new RequestException("Could not persist delivery state");
        }
    }
}
