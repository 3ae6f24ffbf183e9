// Stand-in for an ML Kit internal protobuf-lite type, named only as a field type or class literal
// by the messages in app.schema.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public final class j0_2 {
}
