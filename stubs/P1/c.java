// Stand-in for okio's stream sink and its timeout wrapper, which the app calls by this short name
// (internal in the served okio jar): an okio Sink writing to an OutputStream, or another sink
// watched by a socket timeout.
package P1;

import java.io.IOException;
import java.io.OutputStream;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class c implements Sink {
    private final Sink delegate;

    public c(OutputStream out, u_2 timeout) {
        this.delegate = okio.Okio.sink(out);
    }

    public c(u_2 timeout, c inner) {
        this.delegate = timeout.sink(inner);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        delegate.write(source, byteCount);
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
