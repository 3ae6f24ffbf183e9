/*
 * A SampleTimer whose sampling, start and close overrides are all empty, so calls on it record
 * nothing; INSTANCE is a shared ready-made one.
 */
package app.core;

public final class NoOpWriter extends SampleTimer {

    public static final NoOpWriter INSTANCE = new NoOpWriter("unusedTag");

    @Override
    public final void addSample(long sample) {
    }

    @Override
    public final void addSampleSince(long since) {
    }

    @Override
    public final void close() {
    }

    @Override
    public final void start() {
    }

    public NoOpWriter(String tag) {
        super(tag);
    }
}
