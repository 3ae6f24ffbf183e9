/*
 * Logs one formatted argument at debug level under a tag prefixed with "TransportRuntime.".
 */
package app.core;

import android.util.Log;

/* loaded from: classes.dex */
public abstract class TransportLog {
    public static void logDebug(String tag, String format, Object arg) {
        Log.d("TransportRuntime.".concat(tag), String.format(format, arg));
    }
}
