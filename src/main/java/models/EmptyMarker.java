package models;

/** A failed result (kotlin.Result.Failure) that holds the Throwable which ended the work. */
public final class EmptyMarker extends i1.b_2 {
    public EmptyMarker(Throwable exception) {
        super(exception);
    }
}
