// Stand-in for an ML Kit recognized-language entry: o() its confidence, p() its language tag.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public final class j_2 {
    public final float confidence;
    public final String language;

    public j_2(float confidence, String language) {
        this.confidence = confidence;
        this.language = language;
    }

    public float o() {
        return confidence;
    }

    public String p() {
        return language;
    }
}
