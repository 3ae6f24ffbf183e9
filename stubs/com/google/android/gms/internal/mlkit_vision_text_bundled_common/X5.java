// Stand-in for the protobuf-lite empty repeated-field list (d).
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

import java.util.AbstractList;

public final class X5 extends AbstractList implements G5 {
    public static final X5 d = new X5();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index " + index + " in an empty list");
    }

    @Override
    public int size() {
        return 0;
    }
}
