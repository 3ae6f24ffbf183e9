/*
 * Holds an error's code string, failure type and status as a value object, with equality, hashing
 * and text all built from those three fields; formatCode gives the display form.
 */
package app.obd.ui;

import java.util.Arrays;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorCode {
    public final int failureType;
    public final String code;
    public final int status;

    /**
     * Rejects a null code. Note the argument order is code, failureType, status, which is not the
     * field order.
     */
    public ErrorCode(String code, int failureType, int status) {
        Intrinsics.checkNotNullParameter(code, "code");
        this.code = code;
        this.failureType = failureType;
        this.status = status;
    }

    public final String formatCode() {
        String str = this.code;
        // A type of zero leaves the code unchanged. Otherwise the type is formatted as a dash and
        // at least two uppercase hex digits (type 10 gives "-0A") and passed with the code to
        // J.b_2.o.
        int type = this.failureType;
        return type != 0 ? J.b_2.o(str, String.format(Locale.US, "-%02X", Arrays.copyOf(new Object[]{Integer.valueOf(type)}, 1))) : str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorCode)) {
            return false;
        }
        ErrorCode errorCode = (ErrorCode) obj;
        return Intrinsics.areEqual(this.code, errorCode.code) && this.failureType == errorCode.failureType && this.status == errorCode.status;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.status) + J.b_2.b(this.failureType, this.code.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "Code(code=" + this.code + ", failureType=" + this.failureType + ", status=" + this.status + ")";
    }
}
