// Stand-in for the ML Kit logging image format enum.
package common;

import app.core.DeviceSelectListener;

public enum ImageFormatType implements DeviceSelectListener {
    BITMAP
}
