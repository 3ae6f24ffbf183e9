// Stand-in for the profile-format versions of androidx.profileinstaller, under the name that
// app.update.UpdateDownloader uses: the version tag (three ASCII digits and a NUL) of the ART
// profile file format that each range of Android releases reads.
package app.update;

public final class PlatformKeys {
    /** Android 8.0 (API 26). */
    public static final byte[] KEY_26 = {'0', '0', '5', 0};
    /** Android 8.1 (API 27). */
    public static final byte[] KEY_27 = {'0', '0', '9', 0};
    /** Android 9 to 11 (API 28 to 30). */
    public static final byte[] KEY_28_30 = {'0', '1', '0', 0};
    /** Android 12 to 14 (API 31 to 34). */
    public static final byte[] KEY_31_34 = {'0', '1', '5', 0};

    private PlatformKeys() {
    }
}
