// Stand-in for the ML Kit logging image source enum.
package common;

import app.core.UpdatePathRec;

public enum ImageSourceType implements UpdatePathRec {
    BITMAP
}
