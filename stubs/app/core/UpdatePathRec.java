// Stand-in for the type of the image-source field of the ML Kit image-info logging record
// (app.core.UpdateInfo); common.ImageSourceType implements it.
package app.core;

public interface UpdatePathRec {
}
