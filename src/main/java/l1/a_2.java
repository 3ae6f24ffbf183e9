package l1;

import java.util.Comparator;

/** Kotlin's ReverseOrderComparator: {@link #c} orders comparable values from the largest down. */
public final class a_2 implements Comparator {
    public static final a_2 c = new a_2();

    private a_2() {
    }

    @Override
    public int compare(Object a, Object b) {
        return ((Comparable<Object>) b).compareTo(a);
    }
}
