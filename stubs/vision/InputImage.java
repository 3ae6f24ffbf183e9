// Stand-in for the ML Kit InputImage made from a Bitmap.
package vision;

import android.graphics.Bitmap;

public final class InputImage {
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }
}
