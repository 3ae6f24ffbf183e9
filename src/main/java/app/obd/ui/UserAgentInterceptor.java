package app.obd.ui;

/**
 * Puts one fixed User-Agent value on every request built here.
 */
public final class UserAgentInterceptor implements C1.s_2 {
    @Override
    public final C1.A_2 a(H1.g_2 chain) {
        C1.x_2 requestBuilder = chain.e.a();
        requestBuilder.c("User-Agent", "CarMate/0.84.1 (Android; com.example.obd)");
        return chain.b(requestBuilder.b());
    }
}
