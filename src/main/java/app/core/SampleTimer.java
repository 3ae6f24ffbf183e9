package app.core;

import android.os.SystemClock;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Locale;

/**
 * Times durations in microseconds and keeps count, min and max per window. A window resets after a
 * 1 s gap or at 500 samples.
 */
public class SampleTimer implements Closeable {
  public static final HashMap registry = new HashMap<>();

  public int count;
  public long startTime;
  public long lastSampleTime;
  /**
   * The starting extremes make the first sample replace both values.
   */
  public long minValue = Integer.MAX_VALUE;
  public long maxValue = Integer.MIN_VALUE;

  public SampleTimer(String name) {
  }

  /**
   * Starts the timer.
   */
  public void start() {
    // Microseconds. A startTime of 0 means not started, and close() throws in that case.
    startTime = SystemClock.elapsedRealtimeNanos() / 1000L;
  }

  /**
   * Adds a sample. This can be called manually if the timer is not used
   * via the {@link #start()} and {@link #close()} methods.
   */
  public void addSample(long duration) {
    long currentTime = SystemClock.elapsedRealtimeNanos() / 1000L;

    // Reset data if a second has passed since the last sample.
    if (lastSampleTime != 0 && currentTime - lastSampleTime >= 1_000L * 1_000) {
      count = 0;
      // Clearing startTime means a later close() without a fresh start() throws.
      startTime = 0;
      minValue = Integer.MAX_VALUE;
      maxValue = Integer.MIN_VALUE;
    }
    lastSampleTime = currentTime;

    // Update stored data.
    ++count;
    minValue = Math.min(minValue, duration);
    maxValue = Math.max(maxValue, duration);

    // Report every 50th sample.
    if (count % 50 == 0) {
      Locale locale = Locale.US;
      SampleLog.report();
    }

    // Reset data every 500 samples.
    if (count % 500 == 0) {
      count = 0;
      startTime = 0;
      minValue = Integer.MAX_VALUE;
      maxValue = Integer.MIN_VALUE;
    }
  }

  @Override
  public void close() {
    if (startTime == 0) {
      throw new IllegalStateException("Did you forget to call start()?");
    }

    // The duration is the current time minus startTime, in microseconds.
    addSampleSince(startTime);
  }

  public void addSampleSince(long startTime) {
    addSample((SystemClock.elapsedRealtimeNanos() / 1000L - startTime));
  }
}
