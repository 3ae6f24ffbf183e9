/*
 * Holds update details copied once from an ImageMetadata builder under new names: timestamp to
 * updateSize, byteCount to code, height to minCode, width to maxCode, rotation to retryCount.
 * sourceType and formatType are cast, so a mismatched type throws ClassCastException during
 * construction.
 */
package app.core;

import metadata.ImageMetadata;

public final class UpdateInfo {

    public final Long updateSize;

    public final UpdatePathRec source;

    public final DeviceSelectListener state;

    public final Integer code;

    public final Integer minCode;

    public final Integer maxCode;

    public final Integer retryCount;

    public UpdateInfo(ImageMetadata builder) {
        this.updateSize = builder.timestamp;
        this.source = (UpdatePathRec) builder.sourceType;
        this.state = (DeviceSelectListener) builder.formatType;
        this.code = builder.byteCount;
        this.minCode = builder.height;
        this.maxCode = builder.width;
        this.retryCount = builder.rotation;
    }
}
