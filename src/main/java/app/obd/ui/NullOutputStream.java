/*
 * Output stream that discards every byte written to it; the array form only checks that the array
 * is non-null.
 */
package app.obd.ui;

import java.io.OutputStream;
import kotlin.jvm.internal.Intrinsics;

public final class NullOutputStream extends OutputStream {
    @Override
    public final void write(int b) {
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        Intrinsics.checkNotNullParameter(b, "b");
    }
}
