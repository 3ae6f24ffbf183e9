// Stand-in for the per-dex data of an ART profile in androidx.profileinstaller, under the name that
// app.update.UpdateDownloader gives the type of its segments field; nothing reads its contents.
package app.update;

public final class Segment {
}
