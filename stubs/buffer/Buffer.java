// Stand-in for a datatransport Uploader argument, made with a kind (app.obd.ui.DataHolder).
package buffer;

public final class Buffer {
    public final int kind;

    public Buffer(int kind) {
        this.kind = kind;
    }
}
