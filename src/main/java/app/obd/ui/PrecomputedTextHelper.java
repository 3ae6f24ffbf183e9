/*
 * Creates a PrecomputedText.Params builder from a TextPaint, and calls build on a given builder.
 */
package app.obd.ui;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class PrecomputedTextHelper {
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void build(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
