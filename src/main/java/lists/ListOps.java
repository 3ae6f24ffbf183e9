package lists;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Small shared helpers that the callers use in place of inline code: list concatenation.
 */
public final class ListOps {
    private ListOps() {
    }

    /** A new list with the elements of first followed by those of second. */
    public static <T> ArrayList<T> concat(Collection<? extends T> first, Iterable<? extends T> second) {
        ArrayList<T> result = new ArrayList<>(first);
        for (T element : second) {
            result.add(element);
        }
        return result;
    }
}
