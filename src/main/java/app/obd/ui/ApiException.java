/*
 * Exception that carries a code string alongside its message, and rejects a null message.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ApiException extends Exception {
    public final String code;

    public ApiException(String code, String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
    }
}
