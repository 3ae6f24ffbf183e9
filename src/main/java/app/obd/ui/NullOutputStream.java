package app.obd.ui;

import java.io.OutputStream;

/**
 * Discards every byte written; both write forms have no effect.
 */
public final class NullOutputStream extends OutputStream {
    @Override
    public final void write(int b) {
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        v1.i_2.f(b, "b");
    }
}
