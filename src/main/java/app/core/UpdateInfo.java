package app.core;

import records.UpdateInfoBuilder;

public final class UpdateInfo {

    public final Long updateSize;

    public final UpdatePathRec source;

    public final DeviceSelectListener state;

    public final Integer code;

    public final Integer minCode;

    public final Integer maxCode;

    public final Integer retryCount;

    /**
     * Each field is copied once. A builder field of another type throws ClassCastException here,
     * and null values pass through.
     */
    public UpdateInfo(UpdateInfoBuilder builder) {
        this.updateSize = builder.size;
        this.source = (UpdatePathRec) builder.source;
        this.state = (DeviceSelectListener) builder.state;
        this.code = builder.code;
        this.minCode = (Integer) builder.minCode;
        this.maxCode = (Integer) builder.maxCode;
        this.retryCount = (Integer) builder.retryCount;
    }
}
