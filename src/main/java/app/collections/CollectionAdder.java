package app.collections;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers (CollectionsKt) under the names its callers use. */
public final class CollectionAdder {
    private CollectionAdder() {
    }

    /** addAll(destination, elements): the elements come first */
    public static <T> boolean addAll(Iterable<? extends T> elements, Collection<? super T> destination) {
        return CollectionsKt.addAll(destination, elements);
    }
}
