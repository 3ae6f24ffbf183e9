/*
 * Treats every HTTP method except exact, case-sensitive GET and HEAD as unsafe.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public abstract class HttpMethodChecks {
    public static final boolean isUnsafeMethod(String method) {
        Intrinsics.checkNotNullParameter(method, "method");
        return (method.equals("GET") || method.equals("HEAD")) ? false : true;
    }
}
