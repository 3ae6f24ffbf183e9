package app.model;

/** A failed result (kotlin.Result.Failure) that holds the Throwable which ended the work. */
public final class Failure extends i1.b_2 {
    public Failure(Throwable exception) {
        super(exception);
    }
}
