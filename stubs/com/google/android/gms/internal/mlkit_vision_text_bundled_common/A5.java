// Stand-in for the protobuf-lite message base of ML Kit's internal messages (app.schema.*):
// i(method, arg) is each message's dispatch, and d registers a message class's default instance.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

import java.util.concurrent.ConcurrentHashMap;

public abstract class A5 {
    public static final ConcurrentHashMap<Class<?>, A5> defaultInstances = new ConcurrentHashMap<>();

    public static void d(Class<?> type, A5 defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    public abstract Object i(int method, A5 arg);
}
