/*
 * Two mutable static slots shared across the process: a long, and a Method that starts out null.
 */
package app.core;

import java.lang.reflect.Method;

/* loaded from: classes.dex */
public abstract class CachedReflection {
    public static long cachedValue;
    public static Method cachedMethod = null;
}
