package models;

/** A failed result (kotlin.Result.Failure) that holds the Throwable which ended the work. */
public final class ErrorResult extends i1.b_2 {
    public ErrorResult(Throwable exception) {
        super(exception);
    }
}
