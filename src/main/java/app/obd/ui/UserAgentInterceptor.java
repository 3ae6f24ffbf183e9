package app.obd.ui;

/**
 * Sets a fixed User-Agent header on every outgoing OkHttp request, replacing any value already
 * present, then passes the rebuilt request down the chain.
 */
public final class UserAgentInterceptor implements okhttp3.Interceptor {
    @Override
    public final okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        okhttp3.Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.header("User-Agent", "CarMate/0.84.1 (Android; com.example.obd)");
        return chain.proceed(requestBuilder.build());
    }
}
