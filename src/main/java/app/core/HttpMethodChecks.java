package app.core;

public abstract class HttpMethodChecks {
    /**
     * Any method other than exactly "GET" or "HEAD" counts. Matching is case-sensitive, so "get"
     * gives true.
     */
    public static final boolean isUnsafeMethod(String method) {
        v1.i_2.f(method, "method");
        return (method.equals("GET") || method.equals("HEAD")) ? false : true;
    }
}
