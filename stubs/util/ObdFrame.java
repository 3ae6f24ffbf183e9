// Stand-in for an ML Kit logger handle (util.CommandSocket); it logs nothing here.
package util;

public final class ObdFrame {
    public final String libraryName;

    public ObdFrame(String libraryName) {
        this.libraryName = libraryName;
    }
}
