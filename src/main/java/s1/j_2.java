package s1;

/** Kotlin's FileWalkDirection under a short name. */
public enum j_2 {
    TOP_DOWN,
    BOTTOM_UP
}
