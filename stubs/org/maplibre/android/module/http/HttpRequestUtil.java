// Stand-in for MapLibre's Android SDK HTTP module: keeps the OkHttp client the app hands in. The
// stand-in map fetches nothing, so the client is only held.
package org.maplibre.android.module.http;

import okhttp3.OkHttpClient;

public final class HttpRequestUtil {
    private static OkHttpClient client;

    private HttpRequestUtil() {
    }

    public static synchronized void setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }
}
