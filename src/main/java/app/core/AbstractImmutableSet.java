/*
 * Gives read-only sets value equality with any java.util.Set: two sets are equal when their sizes
 * match and this set contains every element of the other, and the hash code is the sum of the
 * element hashes, so equal sets hash alike.
 */
package app.core;

import java.util.Iterator;
import java.util.Set;

public abstract class AbstractImmutableSet extends ImmutableCollection implements Set {

    public transient ImmutableList cachedList;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
            // If containsAll throws on a null or a foreign element type, the sets count as not
            // equal instead of the exception escaping.
            try {
                return size() == set.size() && containsAll(set);
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            // A null element adds 0 to the sum.
            i += next != null ? next.hashCode() : 0;
        }
        return i;
    }
}
