// Stand-in for okio's stream source and its timeout wrapper, which the app calls by this short
// name (internal in the served okio jar): an okio Source reading an InputStream, or another
// source watched by a socket timeout.
package P1;

import java.io.IOException;
import java.io.InputStream;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

public final class d_2 implements Source {
    private final Source delegate;

    public d_2(InputStream in, int kind, u_2 timeout) {
        this.delegate = okio.Okio.source(in);
    }

    public d_2(u_2 timeout, int kind, d_2 inner) {
        this.delegate = timeout.source(inner);
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        return delegate.read(sink, byteCount);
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
