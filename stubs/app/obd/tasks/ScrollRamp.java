// Stand-in for androidx.core's auto-scroll ramp, which the app calls by this name: the times of a
// scroll run (start, stop at -1 while running, last frame), the speed in pixels per ms (deltaY) and
// getValueAt(t), which climbs from 0 to stopValue over RAMP_UP ms after the start and from
// stopValue to 1 over effectiveRampDown ms after the stop (the caller's step factor 4f(1-f) thus
// eases in, holds at full speed and eases out).
package app.obd.tasks;

public final class ScrollRamp {
    private static final int RAMP_UP = 500;

    public long startTime;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public int effectiveRampDown;
    public float deltaY;

    public float getValueAt(long now) {
        if (now < startTime) {
            return 0.0f;
        }
        if (stopTime < 0L || now < stopTime) {
            return stopValue * Math.min(1.0f, (now - startTime) / (float) RAMP_UP);
        }
        if (effectiveRampDown <= 0) {
            return 1.0f;
        }
        return stopValue + (1.0f - stopValue) * Math.min(1.0f, (now - stopTime) / (float) effectiveRampDown);
    }
}
