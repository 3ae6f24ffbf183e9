// Stand-in for an ML Kit recognized text element's geometry: a box of its own (q()) and, when
// t() or o() holds, the box of the part p() or r().
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public final class e_2 {
    public final m4 box;
    public final Part first;
    public final Part second;

    public e_2(m4 box, Part first, Part second) {
        this.box = box;
        this.first = first;
        this.second = second;
    }

    public boolean t() {
        return first != null;
    }

    public boolean o() {
        return second != null;
    }

    public Part p() {
        return first;
    }

    public Part r() {
        return second;
    }

    public m4 q() {
        return box;
    }

    /** A part with a box, read by p() or o(). */
    public static final class Part {
        public final m4 box;

        public Part(m4 box) {
            this.box = box;
        }

        public m4 p() {
            return box;
        }

        public m4 o() {
            return box;
        }
    }
}
