// Stand-in for the type of the image-format field of the ML Kit image-info logging record
// (app.core.UpdateInfo); common.ImageFormatType implements it.
package app.core;

public interface DeviceSelectListener {
}
