/*
 * Holds three volatile static numbers, so a write on one thread is visible to readers on others.
 */
package app.core;

public abstract class SharedNumbers {
    public static volatile int sampleCount;
    public static volatile int sampleRate;
    public static volatile float scale;
}
