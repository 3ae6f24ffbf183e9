// Stand-in for the protobuf-lite builder of the ML Kit messages in app.schema, made from a
// default instance.
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;

public final class MessageBuilder {
    public final A5 message;

    public MessageBuilder(A5 defaultInstance) {
        this.message = defaultInstance;
    }
}
