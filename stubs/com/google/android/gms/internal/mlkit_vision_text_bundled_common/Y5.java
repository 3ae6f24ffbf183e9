// Stand-in for the protobuf-lite raw message info: a message's default instance, its field layout
// string and the objects that layout refers to.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public final class Y5 {
    public final A5 defaultInstance;
    public final String info;
    public final Object[] objects;

    public Y5(A5 defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
