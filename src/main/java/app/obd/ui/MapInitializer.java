/*
 * Sets up MapLibre once and installs an OkHttp client for its network requests, capped at four
 * concurrent requests per host, with UserAgentInterceptor added.
 */
package app.obd.ui;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.maplibre.android.MapLibre;
import org.maplibre.android.module.http.HttpRequestUtil;

/**
 * Initializes MapLibre once and gives it a shared OkHttp client.
 * Thread-safe, idempotent.
 */
public final class MapInitializer {

  public static final MapInitializer INSTANCE = new MapInitializer();

  public static volatile boolean initialized;

  public void initialize(Context c) {
    Intrinsics.checkNotNullParameter(c, "c");
    // The fast path skips locking once the flag is set. Because the flag is checked again under
    // the lock, two racing callers cannot both build a client.
    if (initialized) {
      return;
    }
    synchronized (this) {
      if (!initialized) {
        Context appCtx = c.getApplicationContext();
        MapLibre.getInstance(appCtx);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(4);
        builder.dispatcher(dispatcher);
        UserAgentInterceptor interceptor = new UserAgentInterceptor();
        builder.addInterceptor(interceptor);
        OkHttpClient client = builder.build();
        HttpRequestUtil.setOkHttpClient(client);
        // The flag is set last, so a caller on the fast path only sees true after the client is
        // installed.
        initialized = true;
      }
    }
  }
}
