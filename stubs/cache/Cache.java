// Stand-in for an ML Kit lazy instance map chosen by kind: kind 1 keeps one event logger
// (common.TextDetector) per logger options. Other kinds (the datatransport Uploader argument) make
// nothing.
package cache;

import common.SinkConfig;
import common.TextDetector;

public final class Cache extends v0.t_2<Object, Object> {
    public final int kind;

    public Cache(int kind) {
        this.kind = kind;
    }

    @Override
    public Object create(Object key) {
        if (kind == 1) {
            return new TextDetector((SinkConfig) key);
        }
        throw new IllegalStateException("Cache kind " + kind + " makes no instances");
    }
}
