// Stand-in for the protobuf-lite repeated-field list type.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

import java.util.List;

public interface G5 extends List {
}
