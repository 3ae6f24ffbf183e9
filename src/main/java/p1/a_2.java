package p1;

import java.util.List;

/** Kotlin's EnumEntries: the read-only list of an enum class's constants. */
public interface a_2<E extends Enum<E>> extends List<E> {
}
