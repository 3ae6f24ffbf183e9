/*
 * Reports whether two non-empty lists share only zero values. Either list being empty gives false;
 * otherwise every element of their intersection must be a finite 0.0, and an empty intersection
 * gives true.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ZeroValueChecker {
    public static boolean allZero(ArrayList first, ArrayList second) {
        if (first.isEmpty() || second.isEmpty()) {
            return false;
        }
        ArrayList intersect = Collections2.ListUtils2.intersect(first, second);
        if (!intersect.isEmpty()) {
            Iterator it = intersect.iterator();
            while (it.hasNext()) {
                double doubleValue = ((Number) it.next()).doubleValue();
                // Both 0.0 and -0.0 pass, since == treats them as equal, and the first other value
                // returns false at once.
                if (!Double.isInfinite(doubleValue) && !Double.isNaN(doubleValue) && doubleValue == 0.0d) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }
}
