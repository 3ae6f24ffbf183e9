package app.results;

/** A failed result (kotlin.Result.Failure) that holds the Throwable which ended the work. */
public final class FailureResult extends i1.b_2 {
    public FailureResult(Throwable exception) {
        super(exception);
    }
}
