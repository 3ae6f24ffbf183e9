package app.obd.tasks;

/**
 * Odometer integration state of the active trip id (AssistantHelper.tripCounterCache): the last
 * accepted speed sample as a pair of (epoch ms, km/h), or null before the first one. A new
 * instance is made whenever the trip or the active id changes, which drops the old sample. The
 * constructor argument is the mask of defaulted fields; callers pass 16, which leaves the sample
 * empty.
 */
public final class BoundedMap {
    public Object lastSample;

    public BoundedMap(int defaults) {
        this.lastSample = null;
    }
}
