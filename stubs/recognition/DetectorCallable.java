// Stand-in for the ML Kit recognition call: reads the text of one image with the detector's task.
package recognition;

import com.google.mlkit.vision.text.internal.zzn;
import java.util.concurrent.Callable;
import vision.InputImage;

public final class DetectorCallable implements Callable<Object> {
    public final zzn detector;
    public final InputImage image;

    public DetectorCallable(zzn detector, InputImage image) {
        this.detector = detector;
        this.image = image;
    }

    @Override
    public Object call() throws Exception {
        return detector.b.recognize(image);
    }
}
