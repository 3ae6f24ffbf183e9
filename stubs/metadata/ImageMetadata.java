// Stand-in for the ML Kit image-info logging record builder that app.core.UpdateInfo copies.
package metadata;

import common.ImageFormatType;
import common.ImageSourceType;

public final class ImageMetadata {
    public ImageSourceType sourceType;
    public ImageFormatType formatType;
    public Integer byteCount;
    public Integer height;
    public Integer width;
    public Long timestamp;
    public Integer rotation;
}
