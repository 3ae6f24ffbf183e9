package v1;

/** Owner class of a top-level Kotlin function that a function reference names (a file facade). */
public final class h_2 {
    private h_2() {
    }
}
