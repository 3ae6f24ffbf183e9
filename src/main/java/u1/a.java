package u1;

/** Kotlin's Function0 as a parameter type; every u1.a_2 is one. */
public interface a extends app.functions.ActionTask {
}
