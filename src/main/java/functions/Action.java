package functions;

/** A no-argument action; every u1.a_2 is one. */
public interface Action extends app.functions.ActionTask {
}
