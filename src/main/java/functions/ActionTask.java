package functions;

/** A no-argument action run with execute(); every u1.a_2 is one. */
public interface ActionTask extends app.functions.ActionTask {
}
