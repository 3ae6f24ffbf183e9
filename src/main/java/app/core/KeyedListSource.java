/*
 * Declares one abstract operation that takes a string and a list and returns a list.
 */
package app.core;

import java.util.List;

/* loaded from: classes.dex */
public abstract class KeyedListSource {
    public abstract List selectByKey(String str, List list);
}
