// Stand-in for the diagnostics callback of androidx.profileinstaller, under the name that
// app.update.UpdateDownloader and UpdateTask use. It is the same listener as UpdateChecker's:
// the outcome arrives through onResult; onCompressedAsset is told that the profile asset is stored
// compressed in the APK and so cannot be opened as a file descriptor.
package app.update;

public interface CompletionListener extends UpdateChecker.Listener {
    void onCompressedAsset();
}
